/*
 * Shows a payment page in a WebView inside the fragment's dialog, built through Builder. Setting
 * the PayBean also rewrites the manager's shared domain buffer from the bean's pay URL. The loaded
 * URL gets an isModel query parameter from ModelUtil. The window switches between immersive full
 * screen in landscape and a normal window with a black status bar otherwise, on start and on each
 * configuration change. On destroy, the bean is saved under the current user's uid and
 * PayProcessor starts polling the order.
 */
package com.pridevio;

import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenmevel.core.YLManager;
import com.fenmevel.core.model.PayBean;
import com.pridevio.sdk.utils.LogUtil;
import com.pridevio.sdk.utils.SharedPreferencesUtil;

public class PayDialog extends BaseFragment {
    public String pageUrl;

    public PayBean payBean;

    public PayDialog() {
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public static void applyConfigurationTo(PayDialog fragment, Configuration newConfig) {
        fragment.applyOrientation(newConfig);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getView() != null) {
            // With a view present, the window update is posted to run 100 ms later on the view's
            // queue; without one, it is applied at once. applyOrientation still returns early if
            // the activity or the dialog is missing.
            getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    applyConfigurationTo(PayDialog.this, newConfig);
                }
            }, 100);
        } else {
            applyOrientation(newConfig);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getDialog() != null) {
            // The title feature has to be requested here, before the dialog's content is set,
            // because requestWindowFeature fails once content exists.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The bean is saved under the current user's uid, and then the same bean is handed to
        // PayProcessor for order polling; both steps read payBean as it was set through
        // setPayBean.
        SharedPreferencesUtil.savePayBean(YLManager.getInstance().userBean.getUid(), payBean);
        sendPayData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Applying the activity's current configuration here covers the first show, because
        // onConfigurationChanged only fires on later changes.
        applyActivityConfiguration();
    }

    public final void sendPayData() {
        new PayProcessor(getActivity()).startOrderPolling(payBean);
    }

    public final void applyActivityConfiguration() {
        if (getActivity() != null) {
            applyOrientation(getActivity().getResources().getConfiguration());
        }
    }


    public final void setFullScreenWindow() {
        if (getDialog() == null) return;

        Window window = getDialog().getWindow();
        if (window == null) return;

        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        // On API 28 and later the content may extend into a display cutout on the short edges;
        // older versions lack layoutInDisplayCutoutMode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }

        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        );

        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    public final void setNormalWindow() {
        if (getDialog() == null) return;

        Window window = getDialog().getWindow();
        if (window == null) return;

        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor to take effect, and here
        // the bar is painted black.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.BLACK);

        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        );
    }

    public final void applyOrientation(Configuration configuration) {
        if (getActivity() == null || getDialog() == null) return;

        // Only landscape goes full screen; portrait and undefined orientations both take the
        // normal window.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setFullScreenWindow();
        } else {
            setNormalWindow();
        }
    }

    public void setPayBean(PayBean payBean) {
        this.payBean = payBean;
        String payUrl = payBean.getDomain().getPay();
        YLManager.getInstance().domain.setLength(0);
        YLManager.getInstance().domain.append("http://");
        // A null URL, one of two characters or fewer, a URL not starting with http, or a parse
        // failure each falls back to HostConstants.DEFAULT_DOMAIN.
        if (payUrl != null && payUrl.length() > 2) {
            if (payUrl.startsWith("http") || payUrl.startsWith("https")) {
                try {
                    String host = Uri.parse(payUrl).getHost();
                    if (!TextUtils.isEmpty(host) && host.contains(".")) {
                        YLManager.getInstance().domain.append(host.substring(host.indexOf(".") + 1, host.length()));
                    }
                } catch (Exception e) {
                    YLManager.getInstance().domain.append(HostConstants.DEFAULT_DOMAIN);
                }
            } else {
                YLManager.getInstance().domain.append(HostConstants.DEFAULT_DOMAIN);
            }
        } else {
            YLManager.getInstance().domain.append(HostConstants.DEFAULT_DOMAIN);
        }
    }

    @Override
    public View createPayView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutId("yl_pay_fragment"), container);

        ProgressBar mProgressBar = rootView.findViewById(getViewId("gr_web_load_progress"));
        View mErrorView = rootView.findViewById(getViewId("gr_game_error_layout"));
        WebView mGameWebview = rootView.findViewById(getViewId("yl_pay_webview"));
        ImageView backIv = rootView.findViewById(getViewId("gr_title_bar_button_left"));
        TextView titleText = rootView.findViewById(getViewId("gr_title_bar_title"));

        // 设置返回键
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        titleText.setText("充值");

        WebSettings ws = mGameWebview.getSettings();
        ws.setJavaScriptEnabled(true);
        mGameWebview.setBackgroundColor(Color.TRANSPARENT);
        mGameWebview.requestFocus();
        mGameWebview.setVerticalScrollBarEnabled(true);

        setupWebView(
                mErrorView,
                mGameWebview,
                mProgressBar,
                true
        );

        // Nothing is loaded when no PayBean was set, so the WebView stays blank.
        if (payBean != null) {
            String purl = payBean.getQzfUrl();
            // isModel is 1 or 0, depending on ModelUtil.isPortrait().
            String isVerticalRotation = "isModel=" + (ModelUtil.isPortrait() ? 1 : 0);
            // The parameter is joined with & when the URL already has a query and with ?
            // otherwise. A URL ending in ?id=7 therefore becomes ?id=7&isModel=1 when
            // ModelUtil.isPortrait() is true.
            boolean hasQuery = purl.contains("?");
            LogUtil.e("PayDialog 支付url：" + purl + (hasQuery ? "&" : "?") + isVerticalRotation);
            mGameWebview.loadUrl(purl + (hasQuery ? "&" : "?") + isVerticalRotation);
        }
        return rootView;
    }

    public static class Builder {
        public final PayDialog dialog;

        public Builder() {
            dialog = new PayDialog();
        }

        public Builder setPageUrl(String pageUrl) {
            dialog.setPageUrl(pageUrl);
            return this;
        }

        public Builder setPayBean(PayBean payBean) {
            dialog.setPayBean(payBean);
            return this;
        }

        /**
         * Returns the same instance on each call, so calling build twice yields one fragment.
         */
        public PayDialog build() {
            return dialog;
        }
    }
}
