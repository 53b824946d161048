/*
 * A WebView that, on construction, turns on JavaScript and DOM and database storage, stops all
 * caching, and registers a bridge object under the script name "Native". Page scripts call the
 * bridge in two ways: a close request is forwarded to the CloseListener set through
 * setICloseListener, and a device-info request returns a JSON string describing the game, user,
 * role and device. The bridge reads the listener from the outer view at call time, so a listener
 * set after construction still takes effect. With no listener set, a close request does nothing.
 */
package com.fenmevel.core.view.weidgets;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.fenmevel.core.YLManager;
import com.pridevio.AppInfoUtil;
import com.pridevio.CloseListener;
import com.pridevio.SdkConstants;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomWebView extends WebView  {

    public final Context context;


    /**
     * Stored on the view rather than on the bridge and read on every close request; it stays null
     * until setICloseListener is called.
     */
    public CloseListener closeListener;

    public void setICloseListener(CloseListener closeListener){

        this.closeListener = closeListener;
    }
    public CustomWebView(Context context) {
        this(context, null);
    }



    public CustomWebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    /**
     * Both other constructors end here. The context is cast to Activity for the bridge, so
     * creating this view with a non-Activity context throws ClassCastException. Settings are
     * applied after the bridge is added and before any page can load.
     */
    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        addJavascriptInterface(new JavaScriptBridge((Activity) context), "Native");
        configureSettings();
    }

    public final void configureSettings() {
        getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        getSettings().setDatabaseEnabled(true);

        // clearCache(true) drops what is already cached, including files on disk, and
        // LOAD_NO_CACHE on the next line stops later loads from using the cache, so every page is
        // fetched from the network.
        clearCache(true);    //不使用缓存:
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // 隐藏原生的缩放控件
        getSettings().setBuiltInZoomControls(false);

        // 允许访问文件内容
        getSettings().setAllowFileAccess(true);
        // 不允许文件中的Js访问其他文件
        getSettings().setAllowFileAccessFromFileURLs(false);
        // 不允许文件中的Js访问任意来源的内容
        getSettings().setAllowUniversalAccessFromFileURLs(false);

        // 允许访问文件内容
        getSettings().setAllowContentAccess(true);

        // 混合内容按兼容模式加载
        getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

    }

    public class JavaScriptBridge {
        public Activity activity;

        public JavaScriptBridge(Activity activity) {


        }



        @JavascriptInterface
        public void closeCstsev() {

            // A null listener makes this a no-op. close() runs on the bridge thread, so any view
            // work it does has to be posted to the UI thread.
            if(CustomWebView.this.closeListener!=null){
                CustomWebView.this.closeListener.close();
            }

        }

        /**
         * Returns a flat JSON object as a string, built fresh on each call, so it reflects the
         * user and role at that moment. Role and server fields come from YLManager's extra data
         * when it exists; otherwise each of the seven is the string "0".
         */
        @JavascriptInterface
        public String deviceInfo(){
            JSONObject json = new JSONObject();
            try {
                //游戏id
                json.put("gameid",  AppInfoUtil.getMetaValue(SdkConstants.GAME_ID_KEY));
                //包名绑定
                json.put("pkgbnd", AppInfoUtil.getContext().getPackageName());
                //用户id
                json.put("uid", YLManager.getInstance().getUserBean().getUid());
                //操作系统
                json.put("os", SdkConstants.OS);
                //角色id
                if (YLManager.getInstance().getYLUserExtraData() != null){
                    json.put("roleId",YLManager.getInstance().getYLUserExtraData().getRoleID());
                    //角色名称
                    json.put("roleName",YLManager.getInstance().getYLUserExtraData().getRoleName());
                    //角色等级
                    json.put("roleLevel",YLManager.getInstance().getYLUserExtraData().getRoleLevel());
                    //角色创建时间
                    json.put("roleCreateTime",YLManager.getInstance().getYLUserExtraData().getRoleCreateTime());
                    //区服id
                    json.put("serverId",YLManager.getInstance().getYLUserExtraData().getServerID());
                    //区服名称
                    json.put("serverName",YLManager.getInstance().getYLUserExtraData().getServerName());
                    //性别
                    json.put("sex",YLManager.getInstance().getYLUserExtraData().getGender());
                }else {
                    json.put("roleId","0");
                    //角色名称
                    json.put("roleName","0");
                    //角色等级
                    json.put("roleLevel","0");
                    //角色创建时间
                    json.put("roleCreateTime","0");
                    //区服id
                    json.put("serverId","0");
                    //区服名称
                    json.put("serverName","0");
                    //性别
                    json.put("sex","0");
                }
                //手机品牌
                json.put("brand", Build.BRAND);
                //手机型号
                json.put("model",Build.MODEL);
                // SDK版本
                json.put("sdkInt",SdkConstants.SDK_VERSION);
                // 系统版本
                json.put("relese",android.os.Build.VERSION.RELEASE);
                //屏幕分辨率
                json.put("screenResolution","");
            } catch (JSONException e) {
                // A JSONException is rethrown unchecked, so it surfaces as a crash on the bridge
                // thread rather than as an empty result for the page.
                throw new RuntimeException(e);
            }

            return json.toString();
        }
    }
}
