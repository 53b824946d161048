/*
 * Every method first asks LogUtil.isOpenLog(), so one switch silences this log and LogUtil
 * together. When the switch is off, the message is simply dropped.
 */
package com.fenmevel.core.common;

import com.pridevio.sdk.utils.LogUtil;

/**
 * The facade's log: android.util.Log under one tag, or a given tag, switched by the same setting
 * as LogUtil.
 */
public class Log {
    public static final String TAG = "YJ_SDK";

    public static void d(String msg) {
        if (LogUtil.isOpenLog()) android.util.Log.d(TAG, msg);
    }

    public static void i(String msg) {
        // Delegates to the tagged overload, so both forms share one switch check.
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (LogUtil.isOpenLog()) android.util.Log.i(tag, msg);
    }

    public static void w(String msg) {
        if (LogUtil.isOpenLog()) android.util.Log.w(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (LogUtil.isOpenLog()) android.util.Log.e(tag, msg);
    }
}
