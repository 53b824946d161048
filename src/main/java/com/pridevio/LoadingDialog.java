/*
 * A progress dialog whose layout is looked up by name; the constructor turns off both ways a user
 * could close it.
 */
package com.pridevio;

import android.content.Context;

import com.pridevio.sdk.base.BaseDialog;

/**
 * The progress shown while a request runs; it cannot be cancelled, the request's answer closes it.
 */
public class LoadingDialog extends BaseDialog {

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public int getLayoutId() {
        return layoutId("yj_loading_dialog");
    }
}
