/*
 * A single shared MWADs instance that forwards each call to every ad plugin registered in
 * PluginFactory under MWADs. attachBaseContext loads that plugin list and must run first, because
 * every other method returns early while the list is null or empty. init then sets isInit. Most
 * later calls are dropped silently until that flag is set. protocolAssignment and
 * showRewardVideoAd instead report an error through their callback. The application-init, sharing
 * and login calls skip the flag and only need plugins to exist. isSupportMethod consults only the
 * first plugin.
 */
package com.pridevio.sdk.plugins;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.fenmevel.core.YLUserExtraData;
import com.pridevio.sdk.ADParams;
import com.pridevio.sdk.base.MWADs;
import com.pridevio.sdk.base.ReportData;
import com.pridevio.sdk.bean.MiddlewareParams;
import com.pridevio.sdk.bean.XJShareUserExtraData;
import com.pridevio.sdk.callback.ADCallback;
import com.pridevio.sdk.callback.ADDataCallBack;
import com.pridevio.sdk.callback.LoginTypeCallback;
import com.pridevio.sdk.callback.MethodPasserCallback;
import com.pridevio.sdk.listener.CustomerServiceListener;

import java.util.ArrayList;
import java.util.List;

public class XJADs implements MWADs {

    //单例
    private static final XJADs XJ_ADS = new XJADs();
    /**
     * Replaced wholesale in attachBaseContext and becomes null when no MWADs plugins are
     * registered.
     */
    private List<MWADs> sdkADs = new ArrayList<>();
    /**
     * Set to true in init, and only when at least one plugin exists. Nothing here sets it back to
     * false.
     */
    private boolean isInit = false;

    public static XJADs getInstance() {
        return XJ_ADS;
    }

    private XJADs() {
    }


    @Override
    public void attachBaseContext(Application application) {
        // The old list is a copy made by PluginFactory, so clearing it does not affect the
        // registry.
        if (sdkADs != null) sdkADs.clear();
        // Must follow PluginFactory.registerPlugin for MWADs, otherwise this yields null and every
        // later call becomes a no-op.
        sdkADs = PluginFactory.getPluginInstance(MWADs.class);
        if (sdkADs == null || sdkADs.isEmpty()) return;
        for (MWADs plugin : sdkADs) {
            plugin.attachBaseContext(application);
        }

    }

    @Override
    public void onApplicationInit(Application application, String... meta) {
        // No isInit check, so this reaches plugins before init has run.
        if (sdkADs == null || sdkADs.isEmpty()) return;
        for (MWADs plugin : sdkADs) {
            plugin.onApplicationInit(application, meta);
        }
    }

    @Override
    public void init(Activity activity, ReportData reportData, MiddlewareParams params) {
        if (sdkADs == null || sdkADs.isEmpty()) return;
        for (MWADs plugin : sdkADs) {
            // Placed inside the loop, so an empty list never reaches it. The early return above
            // covers that case anyway.
            isInit = true;
            plugin.init(activity, reportData, params);
        }
    }

    @Override
    public void protocolAssignment(ADParams adParams, ADCallback callback, ADDataCallBack dataCallBack) {
        // Unlike most methods, an unready state is reported as "暂无广告" through callback.onError
        // instead of a silent return. A null callback would therefore throw here.
        if (sdkADs == null || sdkADs.isEmpty() || !isInit) {
            callback.onError("暂无广告");
            return;
        }
        // Every plugin receives the same callback objects.
        for (MWADs plugin : sdkADs) {
            plugin.protocolAssignment(adParams, callback, dataCallBack);
        }
    }


    @Override
    public void showRewardVideoAd(ADParams adParams, ADCallback callback, ADDataCallBack dataCallBack) {
        // Same readiness rule and error path as protocolAssignment.
        if (sdkADs == null || sdkADs.isEmpty() || !isInit ) {
            callback.onError("暂无广告");
            return;
        }
        for (MWADs plugin : sdkADs) {
            plugin.showRewardVideoAd(adParams, callback, dataCallBack);
        }
    }

    @Override
    public void shareUrl(String url, String content, String shareUrl, String iconUrl) {
        // Sharing and login calls skip the isInit check and work after attachBaseContext alone.
        if (sdkADs == null || sdkADs.isEmpty()) return;
        for (MWADs plugin : sdkADs) {
            plugin.shareUrl(url, content, shareUrl, iconUrl);
        }
    }

    @Override
    public void shareUrl(Activity activity, XJShareUserExtraData params,MethodPasserCallback callback) {
        if (sdkADs == null || sdkADs.isEmpty()) return;
        for (MWADs plugin : sdkADs) {
            plugin.shareUrl(activity, params,callback);
        }
    }

    @Override
    public void phoneOauthLogin(Activity activity, LoginTypeCallback callback) {
        // Each plugin is handed the same LoginTypeCallback.
        if (sdkADs == null || sdkADs.isEmpty()) return;
        for (MWADs plugin : sdkADs) {
            plugin.phoneOauthLogin(activity,callback);
        }
    }

    @Override
    public void wxLogin(Activity activity, LoginTypeCallback callback) {
        if (sdkADs == null || sdkADs.isEmpty()) return;
        for (MWADs plugin : sdkADs) {
            plugin.wxLogin(activity,callback);
        }
    }

    @Override
    public void dyLogin(Activity activity, LoginTypeCallback callback) {
        if (sdkADs == null || sdkADs.isEmpty()) return;
        for (MWADs plugin : sdkADs) {
            plugin.dyLogin(activity,callback);
        }
    }

    @Override
    public void dyHandleScheme(Activity activity, LoginTypeCallback callback) {
        if (sdkADs == null || sdkADs.isEmpty()) return;
        for (MWADs plugin : sdkADs) {
            plugin.dyHandleScheme(activity,callback);
        }
    }


    @Override
    public void setADCallback(ADCallback callback) {
        // A callback passed before init is neither forwarded nor kept, so it must be set again
        // after init.
        if (sdkADs == null || sdkADs.isEmpty() || !isInit) return;
        for (MWADs plugin : sdkADs) {
            plugin.setADCallback(callback);
        }
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Returns false when no plugins are loaded, even before init.
        if (sdkADs == null || sdkADs.isEmpty()) return false;
        // Only the first plugin is asked, and its position comes from HashMap iteration order in
        // PluginFactory.
        return sdkADs.get(0).isSupportMethod(methodName);
    }


    @Override
    public void onResume(Activity activity) {
        // Lifecycle forwarding from here on is skipped entirely until init has run for at least
        // one plugin.
        if (sdkADs == null || sdkADs.isEmpty() || !isInit) return;
        for (MWADs plugin : sdkADs) {
            plugin.onResume(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (sdkADs == null || sdkADs.isEmpty() || !isInit) return;
        for (MWADs plugin : sdkADs) {
            plugin.onPause(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if (sdkADs == null || sdkADs.isEmpty() || !isInit) return;
        for (MWADs plugin : sdkADs) {
            plugin.onDestroy(activity);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result codes arriving before init are dropped, not queued.
        if (sdkADs == null || sdkADs.isEmpty() || !isInit) return;
        for (MWADs plugin : sdkADs) {
            plugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (sdkADs == null || sdkADs.isEmpty() || !isInit) return;
        for (MWADs plugin : sdkADs) {
            plugin.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (sdkADs == null || sdkADs.isEmpty() || !isInit) return;
        for (MWADs plugin : sdkADs) {
            plugin.onNewIntent(intent);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        if (sdkADs == null || sdkADs.isEmpty() || !isInit) return;
        for (MWADs plugin : sdkADs) {
            plugin.onSaveInstanceState(savedInstanceState);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (sdkADs == null || sdkADs.isEmpty() || !isInit) return;
        for (MWADs plugin : sdkADs) {
            plugin.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (sdkADs == null || sdkADs.isEmpty() || !isInit) return;
        for (MWADs plugin : sdkADs) {
            plugin.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void creatingRole(YLUserExtraData ylUserExtraData) {
        // Role and account events are likewise lost if they arrive before init.
        if (sdkADs == null || sdkADs.isEmpty() || !isInit) return;
        for (MWADs plugin : sdkADs) {
            plugin.creatingRole(ylUserExtraData);
        }
    }

    @Override
    public void loginRole(YLUserExtraData ylUserExtraData) {
        if (sdkADs == null || sdkADs.isEmpty() || !isInit) return;
        for (MWADs plugin : sdkADs) {
            plugin.loginRole(ylUserExtraData);
        }
    }

    @Override
    public void levelLog(YLUserExtraData ylUserExtraData) {
        if (sdkADs == null || sdkADs.isEmpty() || !isInit) return;
        for (MWADs plugin : sdkADs) {
            plugin.levelLog(ylUserExtraData);
        }
    }

    @Override
    public void openCustomerService(Context context, YLUserExtraData ylUserExtraData) {
        if (sdkADs == null || sdkADs.isEmpty() || !isInit) return;
        for (MWADs plugin : sdkADs) {
            plugin.openCustomerService(context, ylUserExtraData);
        }
    }

    @Override
    public void getCustomerServiceUnreadCount(boolean openSupport) {
        if (sdkADs == null || sdkADs.isEmpty() || !isInit) return;
        for (MWADs plugin : sdkADs) {
            plugin.getCustomerServiceUnreadCount(openSupport);
        }
    }

    @Override
    public void switchAccountLogin() {
        if (sdkADs == null || sdkADs.isEmpty() || !isInit) return;
        for (MWADs plugin : sdkADs) {
            plugin.switchAccountLogin();
        }
    }

    @Override
    public void setCustomerServiceListener(CustomerServiceListener listener) {
        if (sdkADs == null || sdkADs.isEmpty() || !isInit) return;
        for (MWADs plugin : sdkADs) {
            plugin.setCustomerServiceListener(listener);
        }
    }

    @Override
    public void updateGame() {
        if (sdkADs == null || sdkADs.isEmpty() || !isInit) return;
        for (MWADs plugin : sdkADs) {
            plugin.updateGame();
        }
    }

    @Override
    public void openTapTapReview() {
        if (sdkADs == null || sdkADs.isEmpty() || !isInit) return;
        for (MWADs plugin : sdkADs) {
            plugin.openTapTapReview();
        }
    }

    @Override
    public void setDouYinAuthInfoDelegate(String accessToken, String scope, LoginTypeCallback callback) {
        // The access token and scope are passed to each plugin unchanged.
        if (sdkADs == null || sdkADs.isEmpty() || !isInit) return;
        for (MWADs plugin : sdkADs) {
            plugin.setDouYinAuthInfoDelegate(accessToken,scope,callback);
        }
    }

    @Override
    public void registered(String userId, String method) {
        if (sdkADs == null || sdkADs.isEmpty() || !isInit) return;
        for (MWADs plugin : sdkADs) {
            plugin.registered(userId,method);
        }
    }

    @Override
    public void onPay(String productName, String productId, String orderId, boolean isSuccess, int amount, String outTradeNo) {
        // Payment reports before init are discarded. amount is passed through as given, without
        // conversion.
        if (sdkADs == null || sdkADs.isEmpty() || !isInit) return;
        for (MWADs plugin : sdkADs) {
            plugin.onPay(productName,productId,orderId,isSuccess, amount,outTradeNo);
        }
    }

    @Override
    public void onAccountLogin(String userId) {
        // Like every other forward here, plugins are called one after another in list order.
        if (sdkADs == null || sdkADs.isEmpty() || !isInit) return;
        for (MWADs plugin : sdkADs) {
            plugin.onAccountLogin(userId);
        }
    }


}
