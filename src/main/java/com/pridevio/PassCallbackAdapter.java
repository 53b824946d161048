/*
 * Turns any user result into a pass signal: onUserResult ignores the UserBean and calls the
 * wrapped MethodPasserCallback's onPass, and the held PayPassHolder is not read.
 */
package com.pridevio;

import com.fenmevel.core.model.UserBean;
import com.pridevio.sdk.callback.MethodPasserCallback;

public class PassCallbackAdapter implements PayListener {
    public final PayPassHolder owner;
    public final MethodPasserCallback callback;

    public PassCallbackAdapter(PayPassHolder payPassHolder, MethodPasserCallback methodPasserCallback) {
        this.owner = payPassHolder;
        this.callback = methodPasserCallback;
    }

    @Override
    public void onUserResult(UserBean userBean) {
        this.callback.onPass();
    }
}
