package com.pridevio.sdk.plugins;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.fenmevel.core.YLPayParams;
import com.fenmevel.core.YLUserExtraData;
import com.fenmevel.core.model.PayBean;
import com.pridevio.sdk.XJGameTaskInfo;
import com.pridevio.sdk.base.MWChannels;
import com.pridevio.sdk.base.ReportData;
import com.pridevio.sdk.callback.ExitCallBack;
import com.pridevio.sdk.callback.LoginCallBack;
import com.pridevio.sdk.callback.MethodPasserCallback;
import com.pridevio.sdk.callback.PayStatusCallBack;
import com.pridevio.sdk.callback.StatusCallBack;
import com.pridevio.sdk.callback.XJGameTaskCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton that forwards each MWChannels call to every channel plugin registered with
 * PluginFactory, as XJADs does for ads. Without a channel plugin the SDK's own login, pay and exit
 * are used (isPrideVioSDK).
 */
public class XJChannels implements MWChannels {

    private static final XJChannels XJ_CHANNELS = new XJChannels();
    /**
     * Taken at attachBaseContext; null when no channel plugin was registered by then.
     */
    private List<MWChannels> sdkChannels = new ArrayList<>();

    public static XJChannels getInstance() {
        return XJ_CHANNELS;
    }

    private XJChannels() {
    }

    /**
     * True while no channel plugin is registered: the game runs on the SDK's own accounts and pay.
     */
    public boolean isPrideVioSDK() {
        return sdkChannels == null || sdkChannels.isEmpty();
    }

    @Override
    public void attachBaseContext(Application application) {
        sdkChannels = PluginFactory.getPluginInstance(MWChannels.class);
        if (isPrideVioSDK()) return;
        for (MWChannels k : sdkChannels) {
            k.attachBaseContext(application);
        }
    }

    @Override
    public void onApplicationInit(Application application, String... meta) {
        if (isPrideVioSDK()) return;
        for (MWChannels k : sdkChannels) {
            k.onApplicationInit(application, meta);
        }
    }

    @Override
    public void init(Activity activity, boolean enable, ReportData reportData, String... params) {
        if (isPrideVioSDK()) return;
        for (MWChannels k : sdkChannels) {
            k.init(activity, enable, reportData, params);
        }
    }

    @Override
    public void login(Activity activity, LoginCallBack callBack) {
        if (isPrideVioSDK()) return;
        for (MWChannels k : sdkChannels) {
            k.login(activity, callBack);
        }
    }

    @Override
    public void switchAccountLogin() {
        if (isPrideVioSDK()) return;
        for (MWChannels k : sdkChannels) {
            k.switchAccountLogin();
        }
    }

    @Override
    public void pay(YLPayParams payParams, PayBean payBean, PayStatusCallBack callBack) {
        if (isPrideVioSDK()) return;
        for (MWChannels k : sdkChannels) {
            k.pay(payParams, payBean, callBack);
        }
    }

    @Override
    public void exitGame(ExitCallBack callBack) {
        if (isPrideVioSDK()) return;
        for (MWChannels k : sdkChannels) {
            k.exitGame(callBack);
        }
    }

    /**
     * Every plugin gets the data; the first plugin's answer is returned.
     */
    @Override
    public String modifyUserData(String channelUserData) {
        if (isPrideVioSDK()) return "";
        String result = null;
        for (MWChannels k : sdkChannels) {
            String r = k.modifyUserData(channelUserData);
            if (result == null) result = r;
        }
        return result;
    }

    @Override
    public void subscriptionProductStatus(Activity activity, YLPayParams payParams, StatusCallBack callBack) {
        if (isPrideVioSDK()) return;
        for (MWChannels k : sdkChannels) {
            k.subscriptionProductStatus(activity, payParams, callBack);
        }
    }

    @Override
    public void addChannelRecoveryViewCallback(MethodPasserCallback callback) {
        if (isPrideVioSDK()) return;
        for (MWChannels k : sdkChannels) {
            k.addChannelRecoveryViewCallback(callback);
        }
    }

    @Override
    public void openForumPage(String forumPage) {
        if (isPrideVioSDK()) return;
        for (MWChannels k : sdkChannels) {
            k.openForumPage(forumPage);
        }
    }

    @Override
    public void closeForumPage(String forumPage) {
        if (isPrideVioSDK()) return;
        for (MWChannels k : sdkChannels) {
            k.closeForumPage(forumPage);
        }
    }

    @Override
    public void registerGameTaskCallback(XJGameTaskCallback gameTaskCallback) {
        if (isPrideVioSDK()) return;
        for (MWChannels k : sdkChannels) {
            k.registerGameTaskCallback(gameTaskCallback);
        }
    }

    @Override
    public void onGameTaskNotify(Activity activity, XJGameTaskInfo info) {
        if (isPrideVioSDK()) return;
        for (MWChannels k : sdkChannels) {
            k.onGameTaskNotify(activity, info);
        }
    }

    @Override
    public void creatingRole(YLUserExtraData extraData) {
        if (isPrideVioSDK()) return;
        for (MWChannels k : sdkChannels) {
            k.creatingRole(extraData);
        }
    }

    @Override
    public void loginRole(YLUserExtraData extraData) {
        if (isPrideVioSDK()) return;
        for (MWChannels k : sdkChannels) {
            k.loginRole(extraData);
        }
    }

    @Override
    public void levelLog(YLUserExtraData extraData) {
        if (isPrideVioSDK()) return;
        for (MWChannels k : sdkChannels) {
            k.levelLog(extraData);
        }
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        if (isPrideVioSDK()) return;
        for (MWChannels k : sdkChannels) {
            k.onCreate(activity, savedInstanceState);
        }
    }

    @Override
    public void onStart(Activity activity) {
        if (isPrideVioSDK()) return;
        for (MWChannels k : sdkChannels) {
            k.onStart(activity);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        if (isPrideVioSDK()) return;
        for (MWChannels k : sdkChannels) {
            k.onRestart(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (isPrideVioSDK()) return;
        for (MWChannels k : sdkChannels) {
            k.onResume(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (isPrideVioSDK()) return;
        for (MWChannels k : sdkChannels) {
            k.onPause(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        if (isPrideVioSDK()) return;
        for (MWChannels k : sdkChannels) {
            k.onStop(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if (isPrideVioSDK()) return;
        for (MWChannels k : sdkChannels) {
            k.onDestroy(activity);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (isPrideVioSDK()) return;
        for (MWChannels k : sdkChannels) {
            k.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (isPrideVioSDK()) return;
        for (MWChannels k : sdkChannels) {
            k.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (isPrideVioSDK()) return;
        for (MWChannels k : sdkChannels) {
            k.onNewIntent(intent);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (isPrideVioSDK()) return;
        for (MWChannels k : sdkChannels) {
            k.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedState) {
        if (isPrideVioSDK()) return;
        for (MWChannels k : sdkChannels) {
            k.onRestoreInstanceState(savedState);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (isPrideVioSDK()) return;
        for (MWChannels k : sdkChannels) {
            k.onConfigurationChanged(newConfig);
        }
    }
}
