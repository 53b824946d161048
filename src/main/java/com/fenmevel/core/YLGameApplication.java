/*
 * Sets up the SDK for the whole app process. attachBaseContext passes the base context to XJSDK.
 * onCreate first gives several utility singletons the application, then stops the hidden-API
 * warning dialog, then loads DeviceIdManager's config and device id. Last, it passes the app id,
 * key, package id and promotion id that DeviceIdManager now holds to XJSDK. The ids are read only
 * after initConfig and initDeviceId have run.
 */
package com.fenmevel.core;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import com.fenmevel.core.common.Log;
import com.pridevio.AppInfoUtil;
import com.pridevio.DeviceIdManager;
import com.pridevio.HostConstants;
import com.pridevio.sdk.XJSDK;
import com.pridevio.sdk.other.XJApplication;
import com.pridevio.sdk.utils.LogUtil;
import com.pridevio.sdk.utils.SharedPreferencesUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class YLGameApplication extends XJApplication {
    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        Log.d("YJApplication attachBaseContext");
        XJSDK.getInstance().onAppAttachBaseContext(this, context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("YJApplication onCreate");

        // These helpers get the application before the device-id and XJSDK steps below.
        AppInfoUtil.init(this);
        LogUtil.init(this);
        SharedPreferencesUtil.init(this);
        HostConstants.init(this);

        disableAPIDialog();

        DeviceIdManager.getInstance().initConfig(getApplicationContext());
        DeviceIdManager.getInstance().initDeviceId(getApplicationContext());

        XJSDK.getInstance().onApplicationInit(this, DeviceIdManager.getInstance().getAppId(),
                DeviceIdManager.getInstance().getAppKey(), DeviceIdManager.getInstance().getPkgId(),
                DeviceIdManager.getInstance().getPromotionId());
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Log.i("YJApplication onTerminate");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d("YJApplication onConfigurationChanged");
    }

    private void disableAPIDialog() {
        // The flag only exists on Android 9 (API 28) and later, so older versions return at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return;
        // Any reflection failure (missing class, method or field) is swallowed, and startup goes
        // on with the flag unchanged.
        try {
            // Gets the process's ActivityThread through its static currentActivityThread method,
            // then sets mHiddenApiWarningShown to true so the platform treats the warning as
            // already shown.
            Class clazz = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = clazz.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Object activityThread = currentActivityThread.invoke(null);
            Field mHiddenApiWarningShown = clazz.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
        }
    }
}
