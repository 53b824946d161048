/*
 * Callbacks from a channel plugin reporting login, logout, account switching and verification.
 */
package com.pridevio.sdk.callback;

/**
 * Results of a channel login.
 */
public interface LoginCallBack {
    /**
     * @param channelId   channel id
     * @param channelName channel name
     * @param channelData channel login data, exchanged on the server for a user
     */
    default void loginData(String channelId, String channelName, String channelData) {
    }

    /**
     * As above; the callback receives the user's openId and accessToken once the server answered.
     */
    default void loginData(String channelId, String channelName, String channelData, LoginDataCallBack callBack) {
    }

    /**
     * Logout and switch notices carry no data; the game receives only the event.
     */
    default void logoutAccount() {
    }

    default void switchAccount() {
    }

    /**
     * Reports a verification result as a code with a message.
     */
    default void verificationData(int code, String message) {
    }
}
