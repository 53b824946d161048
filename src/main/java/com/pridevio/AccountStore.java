/*
 * Stores and reads strings in the SDK's private shared-preferences file. putString goes through
 * AppInfoUtil's application context, so AppInfoUtil.init must have run first; getSavedAccount uses
 * the caller's context instead.
 */
package com.pridevio;

import android.content.Context;

import com.pridevio.sdk.utils.SharedPreferencesUtil;

/**
 * The session of the logged-in user: the user's JSON under AppInfoUtil.getUserInfoKey(), written at
 * each login and emptied at logout. A saved session at the next login opens the saved-account
 * login (AutomaticLoginActivity), which logs its user in again with the password the server gave.
 */
public class AccountStore {

    public static void putString(String key, String value) {
        AppInfoUtil.getContext().getSharedPreferences(SharedPreferencesUtil.FILE_NAME, Context.MODE_PRIVATE)
                .edit().putString(key, value).apply();
    }

    /**
     * The saved session's user JSON (a UserBean), "" when no session is saved.
     */
    public static String getSavedAccount(Context context) {
        return context.getSharedPreferences(SharedPreferencesUtil.FILE_NAME, Context.MODE_PRIVATE)
                .getString(AppInfoUtil.getUserInfoKey(), "");
    }
}
