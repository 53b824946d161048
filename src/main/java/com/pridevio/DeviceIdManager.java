/*
 * Keeps one shared instance whose fields start as "". initConfig fills them from the app's
 * meta-data and initDeviceId from telephony, so getters return "" until those calls run.
 * initConfig depends on AppInfoUtil.init having set the context and also pushes the promotion id
 * to YLManager. getSha1 stands apart and computes a fingerprint of the signing certificate on
 * demand.
 */
package com.pridevio;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.fenmevel.core.YLManager;

import java.security.MessageDigest;

/**
 * The app's identity from its settings (application meta-data, read by initConfig) and the
 * device's hardware ids.
 */
public class DeviceIdManager {
    /**
     * Meta-data keys the app declares in its manifest; each value is read as text.
     */
    public static final String KEY_APP_ID = "XJ_APP_ID";
    public static final String KEY_APP_KEY = "XJ_APP_KEY";
    public static final String KEY_PKG_ID = "XJ_PKG_ID";
    public static final String KEY_PROMOTION_ID = "XJ_PROMOTION_ID";
    public static final String KEY_CPP_ID = "XJ_CPP_ID";
    public static final String KEY_KEEP_SCREEN_ON = "XJ_KEEP_SCREEN_ON";
    public static final String KEY_DEVICE_ID = "XJ_DEVICE_ID";

    /**
     * Created eagerly with the class, so every caller shares the same fields.
     */
    private static final DeviceIdManager INSTANCE = new DeviceIdManager();

    private String appId = "";
    private String appKey = "";
    private String pkgId = "";
    private String promotionId = "";
    private String cppId = "";
    private String keepScreenOn = "";
    private String configDeviceId = "";
    /**
     * Filled only by initDeviceId, and empty without the phone-state permission.
     */
    private String imei = "";

    public static DeviceIdManager getInstance() {
        return INSTANCE;
    }

    /**
     * Reads the settings; the promotion id also becomes YLManager's, which the requests send.
     */
    public void initConfig(Context context) {
        appId = AppInfoUtil.getMetaValue(KEY_APP_ID);
        appKey = AppInfoUtil.getMetaValue(KEY_APP_KEY);
        pkgId = AppInfoUtil.getMetaValue(KEY_PKG_ID);
        promotionId = AppInfoUtil.getMetaValue(KEY_PROMOTION_ID);
        cppId = AppInfoUtil.getMetaValue(KEY_CPP_ID);
        keepScreenOn = AppInfoUtil.getMetaValue(KEY_KEEP_SCREEN_ON);
        configDeviceId = AppInfoUtil.getMetaValue(KEY_DEVICE_ID);
        // Done here so that YLManager holds the same value as getPromotionId.
        YLManager.getInstance().setPromotionId(promotionId);
    }

    /**
     * Reads the hardware ids the app may read now.
     */
    public void initDeviceId(Context context) {
        // Overwrites the earlier value, so a second call picks up a newly granted permission.
        imei = readImei(context);
    }

    /**
     * Reads the hardware ids again when the SDK starts on the game's activity, after the game had
     * its chance to grant the phone permission.
     */
    public void init(Activity activity) {
        initDeviceId(activity);
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    private static String readImei(Context context) {
        // Without the phone-state grant no lookup is tried and the id stays "".
        if (!AppInfoUtil.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // From Android O this uses getImei, earlier the older getDeviceId; either may give
            // null, which becomes "".
            String id = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? manager.getImei() : manager.getDeviceId();
            return id == null ? "" : id;
        } catch (RuntimeException e) {
            return "";
        }
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getPkgId() {
        return pkgId;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public String getCppId() {
        return cppId;
    }

    /**
     * "1" keeps the game's screen on.
     */
    public String getKeepScreenOn() {
        return keepScreenOn;
    }

    /**
     * A device id fixed by the settings, "" when none is set.
     */
    public String getConfigDeviceId() {
        return configDeviceId;
    }

    public String getImei() {
        return imei;
    }

    /**
     * The advertising id comes from a store's ad service, which this build does not include, so it
     * is empty.
     */
    public String getAdId() {
        return "";
    }

    /**
     * The SHA-1 of the app's signing certificate as colon-separated hex, null when it cannot be
     * read.
     */
    @SuppressWarnings("deprecation")
    public static String getSha1(Context context) {
        try {
            // Only the first signature is hashed; an app with none gets null.
            Signature[] signatures = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null || signatures.length == 0) {
                return null;
            }
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                if (hex.length() > 0) {
                    hex.append(':');
                }
                // Two uppercase hex digits per byte: 20 digest bytes give 40 digits and 19 colons,
                // 59 characters in all.
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
