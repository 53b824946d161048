package com.pridevio.sdk.callback;

/**
 * Hands the logged-in user back to the plugin that asked for the login.
 */
public interface LoginDataCallBack {
    /**
     * @param json {"openId": ..., "accessToken": ...}
     */
    void userUidReturn(String json);
}
