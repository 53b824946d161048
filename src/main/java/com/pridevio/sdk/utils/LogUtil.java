/*
 * Gates the SDK's Logcat output behind a setting read once in init; until init runs, every call is
 * silent.
 */
package com.pridevio.sdk.utils;

import android.content.Context;
import android.util.Log;

import com.pridevio.AppInfoUtil;

/**
 * The SDK's log, written only when the XJ_SDK_LOG setting is "true" or "1"; the setting also makes
 * the HTTP log show bodies.
 */
public class LogUtil {
    public static final String KEY_LOG = "XJ_SDK_LOG";
    public static final String TAG = "PRIDEVIO_SDK";
    private static boolean openLog = false;

    public static void init(Context context) {
        String value = AppInfoUtil.getMetaValue(KEY_LOG);
        // Case is ignored only for "true": "TRUE" turns logging on, while "yes" or "2" leave it
        // off.
        openLog = "true".equalsIgnoreCase(value) || "1".equals(value);
    }

    public static boolean isOpenLog() {
        return openLog;
    }

    public static void i(String msg) {
        if (openLog) Log.i(TAG, msg);
    }

    public static void e(String msg) {
        if (openLog) Log.e(TAG, msg);
    }
}
