/*
 * Shows a web page in a full-window WebView and closes it when the page asks. onCreate reads the
 * "template" extra, loads the layout, binds the WebView and then calls init. init picks the
 * orientation, configures the WebView, registers the "Native" script bridge and a WebViewClient,
 * then loads the redpack popup URL with a query built by userInfo. The WebViewClient hands URLs
 * starting with "alipays" or "weixin" to other apps and loads the rest itself, adding a Referer
 * from the shared extraHeaders map for URLs containing "wx.tenpay.com". Every close that goes
 * through finish, including the page's closeNoticeView call, shows the floating view again.
 */
package com.pridevio.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenmevel.core.YLManager;
import com.pridevio.AppInfoUtil;
import com.pridevio.DeviceIdManager;
import com.pridevio.HostConstants;
import com.pridevio.SdkConstants;
import com.pridevio.sdk.utils.LogUtil;
import com.pridevio.sdk.utils.ResourceIdUtil;
import com.pridevio.sdk.utils.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 *    特惠商城页面
 */
public class SpecialOfferMallActivity extends Activity {
    /**
     * Set to this in onCreate; bindView and the script bridge use it, the bridge to reach the UI
     * thread.
     */
    private Activity activity;
    /**
     * 1 means landscape and any other value portrait; the value is also sent to the page as the
     * "template" query parameter.
     */
    private int template = 1;


    /**
     * Assigned in bindView and null before it runs; if the layout has no view with that id name it
     * stays null and init throws on first use.
     */
    private WebView mallWebView; // WebView引用

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish and posts showFloat to the UI thread of the activity YLManager
        // holds, not this one, so the float comes back over the screen underneath; YLManager must
        // hold an activity at this point.
        YLManager.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //打开浮窗
                YLManager.getInstance().showFloat();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // Falls back to 1, landscape, when the intent carries no "template" extra.
        template = getIntent().getIntExtra("template", 1);
        // The layout id is resolved by resource name at run time rather than through a generated
        // constant.
        setContentView(ResourceIdUtil.getResource(SpecialOfferMallActivity.this, "layout", "xj_special_offer_mall_layout"));
        // bindView must run before init, because init uses mallWebView straight away.
        bindView();
        init();
    }

    private void bindView() {
        // 按资源名称查找WebView的控件ID
        mallWebView = findViewById(ResourceIdUtil.getResource(activity, "id", "xj_special_offer_mall_view"));
    }

    private void init() {
        // Only exactly 1 selects landscape; for example 0 or 2 both give portrait.
        if (template == 1) {
            //横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); // 横屏
        } else {
            //竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 竖屏
        }
        // 获取WebSettings对象以配置WebView属性
        WebSettings webSettings = mallWebView.getSettings();
        // Script must be on both for the page itself and for the "Native" bridge added below.
        webSettings.setJavaScriptEnabled(true); // 启用JavaScript
        webSettings.setSupportZoom(false); // 禁用缩放功能
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT); // 设置缓存模式
        webSettings.setDomStorageEnabled(true); // 启用DOM存储API
        webSettings.setAllowFileAccess(true); // 允许访问本地文件
        webSettings.setLoadWithOverviewMode(true); // 设置加载页面时缩放到屏幕大小
        webSettings.setUseWideViewPort(true); // 启用宽视图模式

        // Stretches the window to the full screen in both directions so the page is not shown in a
        // smaller window.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        //设置Javascript交互
        mallWebView.addJavascriptInterface(new js(), "Native");

        // A transparent WebView lets whatever lies behind it show through wherever the page draws
        // no background.
        mallWebView.setBackgroundColor(Color.TRANSPARENT); // 设置背景颜色为透明，
        // 设置WebViewClient以监听页面加载事件
        mallWebView.setWebViewClient(new WebViewClient() {
            // Systems before API 24 call this String overload and newer ones call the
            // WebResourceRequest overload below, so both carry the same routing.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.e("shouldOverrideUrlLoading url:" + url);
                try {
                    // An app-scheme URL goes to any installed app through ACTION_VIEW, and true
                    // tells the WebView not to load it; if startActivity throws, for example
                    // because no app handles the scheme, the error is logged and false lets the
                    // WebView try the URL itself.
                    if (url.startsWith("alipays") || url.startsWith("weixin")) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    LogUtil.e("错误:" + e.getMessage());
                    return false;
                }
                // Other URLs are loaded by this WebView directly, then true drops the original
                // navigation; put replaces the same "Referer" key each time, so extraHeaders holds
                // only that one header.
                if (url.contains("wx.tenpay.com")) {
                    extraHeaders.put("Referer", "http://" + HostConstants.PAY_REFERER_HOST);
                    LogUtil.i("shouldOverrideUrlLoading: Referer->" + extraHeaders.get("Referer"));
                    view.loadUrl(url, extraHeaders);
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

            // Same routing as the String overload, with the URL taken from request.getUrl().
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                LogUtil.e("shouldOverrideUrlLoading request：" + request.getUrl());
                String url = request.getUrl().toString();
                try {
                    if (url.startsWith("alipays") || url.startsWith("weixin")) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    // Unlike the String overload, a failed startActivity here returns false
                    // without logging.
                    return false;
                }
                if (url.contains("wx.tenpay.com")) {
                    extraHeaders.put("Referer", "http://" + HostConstants.PAY_REFERER_HOST);
                    LogUtil.i("shouldOverrideUrlLoading: Referer->" + extraHeaders.get("Referer"));
                    view.loadUrl(url, extraHeaders);
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });
        // The query from userInfo ends with a trailing "&", so the URL has the form
        // base?key=value&…&key=value&.
        String url = YLManager.getInstance().getUserBean().getRedpack_popup_url() + "?" + userInfo();
        // 日志中不输出带token的参数
        LogUtil.e("url:" + YLManager.getInstance().getUserBean().getRedpack_popup_url());
        mallWebView.loadUrl(url);// 加载页面URL
    }

    /**
     * Each value passes through String.valueOf, so null becomes "null", then Uri.encode; for
     * example roleName "A B" becomes "roleName=A%20B&". Keys are not encoded, every pair ends with
     * "&", and the order follows HashMap iteration, not the order of put.
     */
    private String userInfo() {
        StringBuilder builder = new StringBuilder();
        Map<String, Object> params = new HashMap<>();
        String devid;
        // A non-empty cached id is reused as is; getDeviceId must not return null, since length()
        // is called on it.
        if (SharedPreferencesUtil.getDeviceId().length() > 0){
            devid = SharedPreferencesUtil.getDeviceId();
        } else {
            // Fallback order: the default id is replaced by a non-empty OAID that is not all
            // zeros, else a non-empty IMEI, else a non-empty Android ID; the winner is saved so
            // later calls take the cached branch.
            devid = AppInfoUtil.getDefaultDeviceId();
            if (!TextUtils.isEmpty(AppInfoUtil.getOaid()) && !AppInfoUtil.getOaid().matches("0+")) {
                devid = AppInfoUtil.getOaid();
            } else if (!TextUtils.isEmpty(DeviceIdManager.getInstance().getImei())) {
                devid = DeviceIdManager.getInstance().getImei();
            } else if (!TextUtils.isEmpty(AppInfoUtil.getAndroidId())) {
                devid = AppInfoUtil.getAndroidId();
            }
            SharedPreferencesUtil.saveDeviceId(devid);
        }

        params.put("type", "app");
        params.put("devid", devid);
        params.put("oaid", AppInfoUtil.getOaid());
        params.put("imei", DeviceIdManager.getInstance().getImei());
        params.put("androidid", AppInfoUtil.getAndroidId());
        params.put("gameid", AppInfoUtil.getMetaValue(SdkConstants.GAME_ID_KEY));
        params.put("pkgbnd", AppInfoUtil.getContext().getPackageName());
        params.put("sdkver",SdkConstants.SDK_VERSION);
        params.put("os", SdkConstants.OS);
        // Only the language code of the default locale, such as "en", without the country.
        params.put("lang", Locale.getDefault().getLanguage());
        String version = Build.VERSION.RELEASE;
        params.put("osver",version);
        params.put("exmodel", Build.MODEL);
        params.put("versioncode", AppInfoUtil.getVersionCode());
        params.put("adid", DeviceIdManager.getInstance().getAdId());
        params.put("pkgid", DeviceIdManager.getInstance().getPkgId());
        params.put("cppid", DeviceIdManager.getInstance().getCppId());

        //用户属性和数据
        params.put("extend_id", YLManager.getInstance().getPromotionId());
        params.put("referrer_params", YLManager.getInstance().getReferrerParams());
        params.put("token", YLManager.getInstance().getUserBean().getToken());
        params.put("uid", YLManager.getInstance().getUserBean().getUid());
        // The page gets the same template value that chose the orientation.
        params.put("template", template);

        // With role data, role, server, sex and mobile are sent; without it every role and server
        // field and "sex" is "0", and "mobile" is left out.
        if (YLManager.getInstance().getYLUserExtraData() != null) {
            params.put("roleId", YLManager.getInstance().getYLUserExtraData().getRoleID());
            params.put("roleName", YLManager.getInstance().getYLUserExtraData().getRoleName());
            params.put("roleLevel", YLManager.getInstance().getYLUserExtraData().getRoleLevel());
            params.put("roleCreateTime", YLManager.getInstance().getYLUserExtraData().getRoleCreateTime());
            params.put("serverId", YLManager.getInstance().getYLUserExtraData().getServerID());
            params.put("serverName", YLManager.getInstance().getYLUserExtraData().getServerName());
            params.put("sex", YLManager.getInstance().getYLUserExtraData().getGender());
            params.put("mobile", YLManager.getInstance().getUserBean().getMobile());
        }else {
            params.put("roleId", "0");
            params.put("roleName", "0");
            params.put("roleLevel", "0");
            params.put("roleCreateTime", "0");
            params.put("serverId", "0");
            params.put("serverName", "0");
            params.put("sex", "0");
        }

        params.put("brand", Build.BRAND);
        // "model" is the constant "app"; the device model travels as "exmodel".
        params.put("model", "app");
        params.put("sdkInt",Build.VERSION.SDK_INT);
        // "release" repeats the "osver" value.
        params.put("release", version);

        for (String key : params.keySet()) {
            builder.append(key).append("=").append(Uri.encode(String.valueOf(params.get(key)))).append("&");
        }

        return builder.toString();
    }

    //存放header
    private final Map<String, String> extraHeaders = new HashMap<>();

    /**
     * Exposed to page script under the name "Native"; the system calls these methods on a
     * background thread, which is why closeNoticeView hops to the UI thread before finishing.
     */
    public class js {

        /**
         * Closing through finish also brings the floating view back.
         */
        @JavascriptInterface
        public void closeNoticeView() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
    }
}
