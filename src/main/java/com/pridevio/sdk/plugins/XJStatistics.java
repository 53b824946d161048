/*
 * Forwards each MWStatistics call to every statistics plugin that PluginFactory returns, through
 * one shared instance. attachBaseContext must come first, because it is the only method that fills
 * sdkStatistics; until then the list is empty and every other call returns at once. After that,
 * each call goes to the plugins in list order with its arguments unchanged, and sdkType answers
 * for the first plugin only. No call catches exceptions, so a plugin that throws ends the loop and
 * the plugins after it miss that call.
 */
package com.pridevio.sdk.plugins;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.pridevio.sdk.base.MWStatistics;
import com.pridevio.sdk.base.ReportData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Singleton that forwards each MWStatistics call to every statistics plugin registered with
 * PluginFactory, as XJADs does for ads.
 */
public class XJStatistics implements MWStatistics {

    /**
     * Created eagerly when the class loads; with the private constructor, getInstance is the only
     * way to reach it.
     */
    private static final XJStatistics XJ_STATISTICS = new XJStatistics();
    /**
     * Taken at attachBaseContext; null when no statistics plugin was registered by then.
     */
    private List<MWStatistics> sdkStatistics = new ArrayList<>();

    public static XJStatistics getInstance() {
        return XJ_STATISTICS;
    }

    private XJStatistics() {
    }

    /**
     * Covers both null and an empty list, so each forwarding method can return before its loop
     * instead of iterating over null.
     */
    private boolean isEmpty() {
        return sdkStatistics == null || sdkStatistics.isEmpty();
    }

    @Override
    public void attachBaseContext(Application application) {
        // Replaces the list with PluginFactory's current answer, so a second call drops the
        // plugins of the first and attaches whichever are registered now.
        sdkStatistics = PluginFactory.getPluginInstance(MWStatistics.class);
        if (isEmpty()) return;
        for (MWStatistics plugin : sdkStatistics) {
            plugin.attachBaseContext(application);
        }
    }

    @Override
    public void onApplicationInit(Application application, String... meta) {
        // Before attachBaseContext this is always a no-op, since the list is still the empty one
        // from the field's initializer.
        if (isEmpty()) return;
        for (MWStatistics plugin : sdkStatistics) {
            plugin.onApplicationInit(application, meta);
        }
    }

    @Override
    public void init(Activity activity, boolean enable, ReportData reportData, String... params) {
        if (isEmpty()) return;
        for (MWStatistics plugin : sdkStatistics) {
            plugin.init(activity, enable, reportData, params);
        }
    }

    /**
     * The first plugin's type, "" without plugins.
     */
    @Override
    public String sdkType() {
        if (isEmpty()) return "";
        // With several plugins only index 0 is asked; for example, plugins A then B give A's type.
        return sdkStatistics.get(0).sdkType();
    }

    @Override
    public void action(String eventName, HashMap<String, Object> params) {
        if (isEmpty()) return;
        for (MWStatistics plugin : sdkStatistics) {
            // The same params map goes to every plugin, so a plugin that changes it changes what
            // the later ones see.
            plugin.action(eventName, params);
        }
    }

    @Override
    public void pay(String productName, String productId, String orderId, boolean isSuccess, int amount, String outTradeNo) {
        if (isEmpty()) return;
        for (MWStatistics plugin : sdkStatistics) {
            plugin.pay(productName, productId, orderId, isSuccess, amount, outTradeNo);
        }
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        if (isEmpty()) return;
        for (MWStatistics plugin : sdkStatistics) {
            plugin.onCreate(activity, savedInstanceState);
        }
    }

    @Override
    public void onStart(Activity activity) {
        if (isEmpty()) return;
        for (MWStatistics plugin : sdkStatistics) {
            plugin.onStart(activity);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        if (isEmpty()) return;
        for (MWStatistics plugin : sdkStatistics) {
            plugin.onRestart(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (isEmpty()) return;
        for (MWStatistics plugin : sdkStatistics) {
            plugin.onResume(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (isEmpty()) return;
        for (MWStatistics plugin : sdkStatistics) {
            plugin.onPause(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        if (isEmpty()) return;
        for (MWStatistics plugin : sdkStatistics) {
            plugin.onStop(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if (isEmpty()) return;
        for (MWStatistics plugin : sdkStatistics) {
            plugin.onDestroy(activity);
        }
    }
}
