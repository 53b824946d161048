/*
 * Builds the post-login notice from the xj_after_notice_layout resource. initView loads the page
 * into the web view and binds the confirm button. That button is the only way out, because the
 * dialog cannot be cancelled.
 */
package com.pridevio;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;

import com.fenmevel.core.YLManager;
import com.pridevio.sdk.base.BaseDialog;
import com.pridevio.sdk.utils.ResourceIdUtil;

/**
 * The notice shown after login when the package detail's after_notice is on; like the announcement
 * before login its text is a page URL. Confirm closes it.
 */
public class AfterNoticeDialog extends BaseDialog implements View.OnClickListener {
    public View confirmButton;

    public AfterNoticeDialog(Activity activity) {
        super(activity, ResourceIdUtil.getResource(activity, "style", "yj_common_dialog"));
        setCancelable(false);
    }

    @Override
    public int getLayoutId() {
        return layoutId("xj_after_notice_layout");
    }

    @Override
    public void initView(View view) {
        WebView webView = view.findViewById(viewId("wv_xj_after_notice_view"));
        // Transparent so the dialog style's background shows behind the page.
        webView.setBackgroundColor(Color.TRANSPARENT);
        // The package detail and its after_notice must be set before the dialog is shown.
        webView.loadUrl(YLManager.getInstance().getPackageDetailBean().getAfter_notice().getText());
        confirmButton = view.findViewById(viewId("btn_xj_after_notice_confirm"));
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == confirmButton) {
            dismiss();
        }
    }
}
