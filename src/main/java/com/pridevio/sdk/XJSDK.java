/*
 * Wires the game's Android entry points to the three plugin managers. At base-context attach it
 * reads the XJ_PLUGINS meta-data, has PluginFactory register those loaders for statistics, ads and
 * channels, and only then lets each manager attach, because the managers fetch their plugin lists
 * at that moment. Later calls (application init, per-module init, activity lifecycle, results and
 * role events) are forwarded in a fixed order: statistics, then ads, then channels. Each callback
 * reaches only the managers listed in it, for example onStart skips ads. Everything is reached
 * through the single static instance.
 */
package com.pridevio.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import com.fenmevel.core.YLUserExtraData;
import com.fenmevel.core.common.Log;
import com.pridevio.sdk.base.MWADs;
import com.pridevio.sdk.base.MWChannels;
import com.pridevio.sdk.base.MWStatistics;
import com.pridevio.sdk.base.ReportData;
import com.pridevio.sdk.bean.MiddlewareParams;
import com.pridevio.sdk.plugins.PluginFactory;
import com.pridevio.sdk.plugins.XJADs;
import com.pridevio.sdk.plugins.XJChannels;
import com.pridevio.sdk.plugins.XJStatistics;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The plugin layer's entry: registers the plugin packages named by the XJ_PLUGINS setting and
 * hands the application, init, lifecycle and role calls to XJStatistics, XJADs and XJChannels.
 */
public class XJSDK {
    /**
     * Application meta-data: comma-separated class names of IRouteLoad implementations.
     */
    public static final String PLUGINS_KEY = "XJ_PLUGINS";

    /**
     * Created eagerly when the class loads; the private constructor keeps it the only instance.
     */
    private static final XJSDK INSTANCE = new XJSDK();

    public static XJSDK getInstance() {
        return INSTANCE;
    }

    private XJSDK() {
    }

    /**
     * Registers the route loaders of the setting for the three modules (again on each call, so a
     * changed setting replaces the plugins), then attaches the managers, which take their plugins
     * now.
     */
    public void onAppAttachBaseContext(Application application, Context context) {
        // LinkedHashSet keeps the meta-data order and drops repeats, so "a, b,,a" yields [a, b].
        Set<String> names = new LinkedHashSet<>();
        try {
            // Reads the application's manifest meta-data; metaData is null when the application
            // declares none, which leads to an empty name set.
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            String plugins = metaData == null ? null : metaData.getString(PLUGINS_KEY);
            if (plugins != null) {
                // A comma split leaves surrounding blanks and empty pieces; each piece is trimmed,
                // and only non-empty ones are kept.
                for (String name : plugins.split(",")) {
                    if (!name.trim().isEmpty()) names.add(name.trim());
                }
            }
            // The same name set is registered for each of the three module interfaces, so a single
            // loader class can supply plugins to several modules.
            PluginFactory.registerPlugin(MWStatistics.class, names);
            PluginFactory.registerPlugin(MWADs.class, names);
            PluginFactory.registerPlugin(MWChannels.class, names);
        } catch (Exception e) {
            // Any failure in the lookup or registration is only logged with the names gathered so
            // far, and the managers still attach below, using whatever was registered.
            Log.w("plugin registration failed: " + names + " " + e);
        }
        // Must come after registration: each manager fetches its plugins from PluginFactory inside
        // attachBaseContext, so calling these first would leave it with none.
        XJStatistics.getInstance().attachBaseContext(application);
        XJADs.getInstance().attachBaseContext(application);
        XJChannels.getInstance().attachBaseContext(application);
    }

    /**
     * The meta values are passed unchanged to all three managers, in the order statistics, ads,
     * channels.
     */
    public void onApplicationInit(Application application, String... meta) {
        XJStatistics.getInstance().onApplicationInit(application, meta);
        XJADs.getInstance().onApplicationInit(application, meta);
        XJChannels.getInstance().onApplicationInit(application, meta);
    }

    /**
     * Ad init takes a MiddlewareParams object, while channel and media init take an enable flag
     * and string params.
     */
    public void initAD(Activity activity, ReportData reportData, MiddlewareParams params) {
        XJADs.getInstance().init(activity, reportData, params);
    }

    public void initChannel(Activity activity, boolean enable, ReportData reportData, String... params) {
        XJChannels.getInstance().init(activity, enable, reportData, params);
    }

    public void initMediaSDK(Activity activity, boolean enable, ReportData reportData, String... params) {
        XJStatistics.getInstance().init(activity, enable, reportData, params);
    }

    /**
     * Only statistics and channels get onCreate, onStart, onRestart and onStop; ads join from
     * onResume on.
     */
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        XJStatistics.getInstance().onCreate(activity, savedInstanceState);
        XJChannels.getInstance().onCreate(activity, savedInstanceState);
    }

    public void onStart(Activity activity) {
        XJStatistics.getInstance().onStart(activity);
        XJChannels.getInstance().onStart(activity);
    }

    public void onRestart(Activity activity) {
        XJStatistics.getInstance().onRestart(activity);
        XJChannels.getInstance().onRestart(activity);
    }

    /**
     * Resume, pause and destroy reach all three managers, with statistics first and channels last.
     */
    public void onResume(Activity activity) {
        XJStatistics.getInstance().onResume(activity);
        XJADs.getInstance().onResume(activity);
        XJChannels.getInstance().onResume(activity);
    }

    public void onPause(Activity activity) {
        XJStatistics.getInstance().onPause(activity);
        XJADs.getInstance().onPause(activity);
        XJChannels.getInstance().onPause(activity);
    }

    public void onStop(Activity activity) {
        XJStatistics.getInstance().onStop(activity);
        XJChannels.getInstance().onStop(activity);
    }

    public void onDestroy(Activity activity) {
        XJStatistics.getInstance().onDestroy(activity);
        XJADs.getInstance().onDestroy(activity);
        XJChannels.getInstance().onDestroy(activity);
    }

    /**
     * Results, permissions, intents, saved state and configuration go to ads and channels only,
     * not to statistics.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        XJADs.getInstance().onActivityResult(requestCode, resultCode, data);
        XJChannels.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        XJADs.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        XJChannels.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onNewIntent(Intent intent) {
        XJADs.getInstance().onNewIntent(intent);
        XJChannels.getInstance().onNewIntent(intent);
    }

    public void onSaveInstanceState(Bundle outState) {
        XJADs.getInstance().onSaveInstanceState(outState);
        XJChannels.getInstance().onSaveInstanceState(outState);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        XJADs.getInstance().onRestoreInstanceState(savedInstanceState);
        XJChannels.getInstance().onRestoreInstanceState(savedInstanceState);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        XJADs.getInstance().onConfigurationChanged(newConfig);
        XJChannels.getInstance().onConfigurationChanged(newConfig);
    }

    /**
     * Role events skip statistics and go to ads first, then channels, with the same data object.
     */
    public void creatingRole(YLUserExtraData data) {
        XJADs.getInstance().creatingRole(data);
        XJChannels.getInstance().creatingRole(data);
    }

    public void loginRole(YLUserExtraData data) {
        XJADs.getInstance().loginRole(data);
        XJChannels.getInstance().loginRole(data);
    }

    public void levelLog(YLUserExtraData data) {
        XJADs.getInstance().levelLog(data);
        XJChannels.getInstance().levelLog(data);
    }
}
