/*
 * Keeps each collection as one JSON string in a private SharedPreferences file, read back with
 * Gson into a LinkedHashMap so entries keep their insertion order. Every change reads the whole
 * map, edits it and writes it back inside a method synchronized on the class, so two writers
 * cannot lose each other's entries. init must run before any other call, because until then the
 * static preferences field is null and every method throws NullPointerException.
 */
package com.pridevio.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenmevel.core.model.PayBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;

/**
 * The SDK's local store, one SharedPreferences file:
 * - the account history (name to password, oldest first) that LoginDialog lists and every
 *   password login adds to;
 * - the auto-login accounts (name to the password the server returned);
 * - whether any user has logged in on this device yet;
 * - the device id, saved once chosen;
 * - the orders a user has opened and not yet seen paid, per uid, polled again at login.
 */
public class SharedPreferencesUtil {
    public static final String FILE_NAME = "xj_sdk";
    private static final String KEY_SAVED_PASSWORDS = "saved_passwords";
    private static final String KEY_AUTO_LOGIN = "auto_login";
    private static final String KEY_LOGGED_IN = "logged_in";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_PAY_ORDERS = "pay_orders_";

    private static final Gson GSON = new Gson();
    /**
     * The anonymous TypeToken subclasses keep the generic map types at run time, so Gson rebuilds
     * real PayBean values rather than generic maps.
     */
    private static final Type STRING_MAP = new TypeToken<LinkedHashMap<String, String>>() {
    }.getType();
    private static final Type ORDER_MAP = new TypeToken<LinkedHashMap<String, PayBean>>() {
    }.getType();
    private static SharedPreferences preferences;

    public static void init(Context context) {
        // Keeping the application context means the stored reference never holds on to an activity
        // passed in.
        preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * True until a user has logged in on this device.
     */
    public static boolean isFirstLogin() {
        return !preferences.getBoolean(KEY_LOGGED_IN, false);
    }

    public static void onUserLogin() {
        preferences.edit().putBoolean(KEY_LOGGED_IN, true).apply();
    }

    /**
     * The saved device id, "" before one is saved.
     */
    public static String getDeviceId() {
        return preferences.getString(KEY_DEVICE_ID, "");
    }

    public static void saveDeviceId(String deviceId) {
        preferences.edit().putString(KEY_DEVICE_ID, deviceId).apply();
    }

    public static LinkedHashMap<String, String> getSavedPasswordMap() {
        return readMap(KEY_SAVED_PASSWORDS, STRING_MAP);
    }

    /**
     * Adds the account, or moves it to the end as the newest, with this password.
     */
    public static void putSavedPassword(String name, String password) {
        putEntry(KEY_SAVED_PASSWORDS, name, password);
    }

    public static void removeSavedPassword(String name) {
        removeEntry(KEY_SAVED_PASSWORDS, name);
    }

    public static LinkedHashMap<String, String> getAutoLoginMap() {
        return readMap(KEY_AUTO_LOGIN, STRING_MAP);
    }

    public static void putAutoLogin(String name, String password) {
        putEntry(KEY_AUTO_LOGIN, name, password);
    }

    public static void removeAutoLogin(String name) {
        removeEntry(KEY_AUTO_LOGIN, name);
    }

    /**
     * The user's open orders by order number, oldest first.
     */
    public static LinkedHashMap<String, PayBean> getPayOrders(String uid) {
        // Each uid has its own key; for example, uid "123" reads "pay_orders_123", so users on one
        // device never see each other's orders.
        return readMap(KEY_PAY_ORDERS + uid, ORDER_MAP);
    }

    public static synchronized void savePayBean(String uid, PayBean payBean) {
        LinkedHashMap<String, PayBean> orders = getPayOrders(uid);
        // Keyed by out_trade_no: saving the same order again replaces the stored bean, but because
        // put on an existing LinkedHashMap key keeps its position, the order keeps its original
        // place.
        orders.put(payBean.getOut_trade_no(), payBean);
        preferences.edit().putString(KEY_PAY_ORDERS + uid, GSON.toJson(orders)).apply();
    }

    public static synchronized void removePendingOrder(String uid, String orderNo) {
        LinkedHashMap<String, PayBean> orders = getPayOrders(uid);
        orders.remove(orderNo);
        preferences.edit().putString(KEY_PAY_ORDERS + uid, GSON.toJson(orders)).apply();
    }

    private static <V> LinkedHashMap<String, V> readMap(String key, Type type) {
        // A missing key falls back to "{}", an empty map; a stored JSON null makes Gson return
        // null, which the next line also turns into an empty map.
        LinkedHashMap<String, V> map = GSON.fromJson(preferences.getString(key, "{}"), type);
        return map == null ? new LinkedHashMap<>() : map;
    }

    private static synchronized void putEntry(String key, String name, String value) {
        LinkedHashMap<String, String> map = readMap(key, STRING_MAP);
        // Removing first moves a re-added name to the end: with a, b, c stored, putting a again
        // gives b, c, a. This is how the newest account ends up last.
        map.remove(name);
        map.put(name, value);
        // apply updates the in-memory values at once and writes to disk later, so the next readMap
        // already sees this change.
        preferences.edit().putString(key, GSON.toJson(map)).apply();
    }

    private static synchronized void removeEntry(String key, String name) {
        LinkedHashMap<String, String> map = readMap(key, STRING_MAP);
        map.remove(name);
        preferences.edit().putString(key, GSON.toJson(map)).apply();
    }
}
