/*
 * Common hook set for statistics, ad and channel plugins. Application start, init and activity
 * lifecycle calls reach each plugin through the managers, which loop over every registered plugin.
 * A plugin overrides only the hooks it needs.
 */
package com.pridevio.sdk.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * What every plugin (statistics, ads, channel) may receive. Each method is an empty default.
 */
public interface MWPlugin {
    default void attachBaseContext(Application application) {
    }

    /**
     * @param meta app id, app key, package id and promotion id
     */
    default void onApplicationInit(Application application, String... meta) {
    }

    /**
     * Init of a channel or statistics plugin, once the package detail arrived.
     *
     * @param params app id and app key (statistics: then the OAID)
     */
    default void init(Activity activity, boolean enable, ReportData reportData, String... params) {
    }

    /**
     * Defaults to false, so a plugin reports support for no method unless it overrides this.
     */
    default boolean isSupportMethod(String methodName) {
        return false;
    }

    /**
     * The lifecycle hooks below receive the activity from the game's own callbacks, forwarded by
     * the managers.
     */
    default void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    default void onStart(Activity activity) {
    }

    default void onRestart(Activity activity) {
    }

    default void onResume(Activity activity) {
    }

    default void onPause(Activity activity) {
    }

    default void onStop(Activity activity) {
    }

    default void onDestroy(Activity activity) {
    }
}
