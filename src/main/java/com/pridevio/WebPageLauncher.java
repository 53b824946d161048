/*
 * Builds a fresh full-screen dialog each time launch() runs, showing the stored title and loading
 * the stored URL in a WebView. setUrl and setTitle must be called before launch to take effect.
 */
package com.pridevio;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.pridevio.sdk.base.BaseDialog;
import com.pridevio.sdk.utils.ResourceIdUtil;

/**
 * Opens a web page (an agreement, a notice) by URL under a title bar with a close view.
 */
public class WebPageLauncher {
    public String url;
    public String title;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void launch(Activity activity) {
        final BaseDialog dialog = new BaseDialog(activity, ResourceIdUtil.getResource(activity, "style", "yj_common_custom_dialog"));
        dialog.setContentView(ResourceIdUtil.getResource(activity, "layout", "xj_web_page_layout"));
        TextView titleView = dialog.findViewById(ResourceIdUtil.getResource(activity, "id", "tv_xj_web_page_title"));
        titleView.setText(title);
        dialog.findViewById(ResourceIdUtil.getResource(activity, "id", "iv_xj_web_page_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        WebView webView = dialog.findViewById(ResourceIdUtil.getResource(activity, "id", "wv_xj_web_page"));
        // A plain WebViewClient keeps links the page follows inside this WebView instead of
        // handing them to another app.
        webView.setWebViewClient(new WebViewClient());
        // With no URL the dialog still opens, with an empty page.
        if (url != null) {
            webView.loadUrl(url);
        }
        dialog.show();
        // Both dimensions fill the parent, so the page covers the screen.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }
}
