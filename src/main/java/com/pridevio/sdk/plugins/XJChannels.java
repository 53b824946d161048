/*
 * Fans each channel call out to every channel plugin that PluginFactory holds for MWChannels.
 * attachBaseContext fetches the plugin list once; every later call returns at once while the list
 * is null or empty, and otherwise calls the same method on each plugin in list order. Without
 * channel plugins, nothing here runs. modifyUserData is the one method with a result: it gives ""
 * when there is no plugin, and otherwise the first plugin's answer.
 */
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

    /**
     * Eager singleton; XJSDK reaches the list through getInstance.
     */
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
        // Checked at the top of every forwarding method, so calls made before attachBaseContext
        // see the initial empty list and do nothing.
        return sdkChannels == null || sdkChannels.isEmpty();
    }

    @Override
    public void attachBaseContext(Application application) {
        // The list is fetched only here; plugins registered after this call are not picked up
        // until attachBaseContext runs again.
        sdkChannels = PluginFactory.getPluginInstance(MWChannels.class);
        // Returning here when the list is null or empty also skips the loop, which would otherwise
        // fail on a null list.
        if (isPrideVioSDK()) return;
        for (MWChannels plugin : sdkChannels) {
            plugin.attachBaseContext(application);
        }
    }

    @Override
    public void onApplicationInit(Application application, String... meta) {
        // Init, login, pay and exit all follow the same pattern: skip without plugins, then call
        // each plugin with the same arguments.
        if (isPrideVioSDK()) return;
        for (MWChannels plugin : sdkChannels) {
            plugin.onApplicationInit(application, meta);
        }
    }

    @Override
    public void init(Activity activity, boolean enable, ReportData reportData, String... params) {
        if (isPrideVioSDK()) return;
        for (MWChannels plugin : sdkChannels) {
            plugin.init(activity, enable, reportData, params);
        }
    }

    @Override
    public void login(Activity activity, LoginCallBack callBack) {
        // Each plugin gets the same callback, so with two channel plugins the game may receive two
        // login results.
        if (isPrideVioSDK()) return;
        for (MWChannels plugin : sdkChannels) {
            plugin.login(activity, callBack);
        }
    }

    @Override
    public void switchAccountLogin() {
        if (isPrideVioSDK()) return;
        for (MWChannels plugin : sdkChannels) {
            plugin.switchAccountLogin();
        }
    }

    @Override
    public void pay(YLPayParams payParams, PayBean payBean, PayStatusCallBack callBack) {
        // Every channel plugin is asked to pay the same order with the same callback.
        if (isPrideVioSDK()) return;
        for (MWChannels k : sdkChannels) {
            k.pay(payParams, payBean, callBack);
        }
    }

    @Override
    public void exitGame(ExitCallBack callBack) {
        if (isPrideVioSDK()) return;
        for (MWChannels plugin : sdkChannels) {
            plugin.exitGame(callBack);
        }
    }

    /**
     * Every plugin gets the data; the first plugin's answer is returned.
     */
    @Override
    public String modifyUserData(String channelUserData) {
        // With no channel plugin, the empty string is returned.
        if (isPrideVioSDK()) return "";
        // Starts as null so that the first answer is recorded even when it is "".
        String result = null;
        for (MWChannels plugin : sdkChannels) {
            String r = plugin.modifyUserData(channelUserData);
            // result changes only while it is still null: answers of null, "x" and "y" give "x",
            // while "", "x" gives "".
            if (result == null) result = r;
        }
        // Null comes back only when every plugin answered null.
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
        for (MWChannels plugin : sdkChannels) {
            plugin.addChannelRecoveryViewCallback(callback);
        }
    }

    @Override
    public void openForumPage(String forumPage) {
        if (isPrideVioSDK()) return;
        for (MWChannels plugin : sdkChannels) {
            plugin.openForumPage(forumPage);
        }
    }

    @Override
    public void closeForumPage(String forumPage) {
        if (isPrideVioSDK()) return;
        for (MWChannels plugin : sdkChannels) {
            plugin.closeForumPage(forumPage);
        }
    }

    @Override
    public void registerGameTaskCallback(XJGameTaskCallback gameTaskCallback) {
        // Each plugin registers the same callback, so task events may come from any of them.
        if (isPrideVioSDK()) return;
        for (MWChannels plugin : sdkChannels) {
            plugin.registerGameTaskCallback(gameTaskCallback);
        }
    }

    @Override
    public void onGameTaskNotify(Activity activity, XJGameTaskInfo info) {
        // The same task info object is passed to every plugin.
        if (isPrideVioSDK()) return;
        for (MWChannels plugin : sdkChannels) {
            plugin.onGameTaskNotify(activity, info);
        }
    }

    @Override
    public void creatingRole(YLUserExtraData extraData) {
        // Role events reach every plugin with the same extra data object.
        if (isPrideVioSDK()) return;
        for (MWChannels plugin : sdkChannels) {
            plugin.creatingRole(extraData);
        }
    }

    @Override
    public void loginRole(YLUserExtraData extraData) {
        if (isPrideVioSDK()) return;
        for (MWChannels plugin : sdkChannels) {
            plugin.loginRole(extraData);
        }
    }

    @Override
    public void levelLog(YLUserExtraData extraData) {
        if (isPrideVioSDK()) return;
        for (MWChannels plugin : sdkChannels) {
            plugin.levelLog(extraData);
        }
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // Lifecycle calls arrive from XJSDK in the activity's order and are relayed unchanged to
        // each plugin.
        if (isPrideVioSDK()) return;
        for (MWChannels plugin : sdkChannels) {
            plugin.onCreate(activity, savedInstanceState);
        }
    }

    @Override
    public void onStart(Activity activity) {
        if (isPrideVioSDK()) return;
        for (MWChannels plugin : sdkChannels) {
            plugin.onStart(activity);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        if (isPrideVioSDK()) return;
        for (MWChannels plugin : sdkChannels) {
            plugin.onRestart(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (isPrideVioSDK()) return;
        for (MWChannels plugin : sdkChannels) {
            plugin.onResume(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (isPrideVioSDK()) return;
        for (MWChannels plugin : sdkChannels) {
            plugin.onPause(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        if (isPrideVioSDK()) return;
        for (MWChannels plugin : sdkChannels) {
            plugin.onStop(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if (isPrideVioSDK()) return;
        for (MWChannels plugin : sdkChannels) {
            plugin.onDestroy(activity);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results and permission results go to every plugin; each one must check for
        // itself whether the request code is its own.
        if (isPrideVioSDK()) return;
        for (MWChannels plugin : sdkChannels) {
            plugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (isPrideVioSDK()) return;
        for (MWChannels plugin : sdkChannels) {
            plugin.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (isPrideVioSDK()) return;
        for (MWChannels plugin : sdkChannels) {
            plugin.onNewIntent(intent);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // All plugins write into the same outState bundle, so their keys share one namespace.
        if (isPrideVioSDK()) return;
        for (MWChannels plugin : sdkChannels) {
            plugin.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedState) {
        if (isPrideVioSDK()) return;
        for (MWChannels plugin : sdkChannels) {
            plugin.onRestoreInstanceState(savedState);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Configuration changes are relayed unchanged; this is the last of the forwarded calls.
        if (isPrideVioSDK()) return;
        for (MWChannels plugin : sdkChannels) {
            plugin.onConfigurationChanged(newConfig);
        }
    }
}
