/*
 * Holds the application context set by init, which every lookup here except hasPermission reads,
 * so init must run first. Settings are read fresh from the package manager on each call. Device
 * ids fall back to "" when unreadable, and getDefaultDeviceId supplies a random one. One shared
 * Gson instance serves serialize and fromJson, and isFastClick keeps one timestamp per activity.
 */
package com.pridevio;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;

import com.google.gson.Gson;

import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

/**
 * App and device facts for the SDK: the application context, settings (application meta-data),
 * device ids, a per-activity debounce and Gson helpers.
 */
public class AppInfoUtil {
    /** Calls from one activity closer together than this are fast clicks. */
    public static final long FAST_CLICK_INTERVAL = 1000;

    private static final Gson GSON = new Gson();
    /**
     * Weak keys let a finished activity's entry be dropped along with the activity.
     */
    private static final Map<Activity, Long> lastClicks = new WeakHashMap<>();
    private static Context context;

    public static void init(Context ctx) {
        // Keeps the application context so that a passed activity is not held for the life of the
        // process.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * True when the previous accepted call from the same activity was less than
     * FAST_CLICK_INTERVAL ago; a fast click does not restart the interval.
     */
    public static synchronized boolean isFastClick(Activity activity) {
        long now = SystemClock.elapsedRealtime();
        Long last = lastClicks.get(activity);
        // Example: after an accepted call at 5000 ms, a call at 5600 is fast and 5000 stays as the
        // mark. A call at 6000 differs by 1000, is not fast, and becomes the new mark.
        if (last != null && now - last < FAST_CLICK_INTERVAL) {
            return true;
        }
        lastClicks.put(activity, now);
        return false;
    }

    public static String serialize(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    /**
     * The application meta-data value of key as text, "" when it is not set.
     */
    public static String getMetaValue(String key) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Meta-data that is absent entirely is treated like a missing key; numbers and
            // booleans come back as their text.
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static long getVersionCode() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // From Android P the full long version code is used, earlier the int field.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getAndroidId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * The OAID comes from a vendor's identifier service, which this build does not include, so it
     * is empty.
     */
    public static String getOaid() {
        return "";
    }

    /**
     * The device serial where the app may read it, else "".
     */
    @SuppressWarnings("deprecation")
    public static String getHardwareId() {
        String serial;
        try {
            serial = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Build.getSerial() : Build.SERIAL;
        } catch (RuntimeException e) {
            // no permission to read it, or no device service to ask
            serial = "";
        }
        // The platform's unknown placeholder counts as no serial.
        return serial == null || Build.UNKNOWN.equals(serial) ? "" : serial;
    }

    /**
     * A new random id, used when the device gives none.
     */
    public static String getDefaultDeviceId() {
        // 32 hex characters: the UUID without its four dashes.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static boolean hasPermission(Context ctx, String permission) {
        // Checks the grant for this process and user id, which also covers runtime permissions the
        // user has granted.
        return ctx.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The store key of the logged-in user's session (see AccountStore).
     */
    public static String getUserInfoKey() {
        return "user_info";
    }
}
