/*
 * Turns a DialogFragment into a full-screen page. onCreate sets a no-title black theme,
 * onCreateView delegates to the subclass's createPayView, and launch shows it on the activity's
 * fragment manager. Resource helpers resolve names against the host activity, so they work only
 * while the fragment is attached. setupWebView wires progress, error display and optional pay-link
 * routing onto a subclass's web view.
 */
package com.pridevio;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.fenmevel.core.YLManager;
import com.pridevio.sdk.utils.LogUtil;
import com.pridevio.sdk.utils.ResourceIdUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Full-screen dialog fragment shown on an activity; a subclass builds its view in createPayView.
 */
public abstract class BaseFragment extends DialogFragment {

    public abstract View createPayView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set before the dialog is created, which is why this happens in
        // onCreate.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createPayView(inflater, container, savedInstanceState);
    }

    public void launch(Activity activity) {
        // Tagged with the subclass's simple name, so a class PayFragment gets the tag PayFragment.
        show(activity.getFragmentManager(), getClass().getSimpleName());
    }

    public int getLayoutId(String name) {
        return ResourceIdUtil.getResource(getActivity(), "layout", name);
    }

    public int getViewId(String name) {
        return ResourceIdUtil.getResource(getActivity(), "id", name);
    }

    /**
     * Shows load progress on progressBar and errorView when the page fails. With payLinks, alipays
     * and weixin links open their app and WeChat pay pages get the pay domain as Referer.
     */
    public void setupWebView(final View errorView, final WebView webView, final ProgressBar progressBar, final boolean payLinks) {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar hides at 100 and reappears with the next load's progress.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // A new load clears the error view left by an earlier failure.
                errorView.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only a failed main page shows the error; failed images or scripts do not.
                if (request.isForMainFrame()) {
                    errorView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                if (!payLinks) {
                    // Returning false lets the web view load every link itself.
                    return false;
                }
                if (url.startsWith("alipays") || url.startsWith("weixin")) {
                    try {
                        // The true returned below stops the web view from loading a scheme it
                        // cannot open. When no app handles the link, the failure is only logged.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        LogUtil.e("no app for " + url);
                    }
                    return true;
                }
                if (url.contains("wx.tenpay.com")) {
                    Map<String, String> headers = new HashMap<>();
                    // The page is loaded here with the pay domain as Referer, so the true below
                    // tells the web view not to load it again.
                    headers.put("Referer", YLManager.getInstance().domain.toString());
                    view.loadUrl(url, headers);
                    return true;
                }
                return false;
            }
        });
    }
}
