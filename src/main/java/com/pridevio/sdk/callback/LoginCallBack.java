package com.pridevio.sdk.callback;

/**
 * Results of a channel login.
 */
public interface LoginCallBack {
    /**
     * @param code   channel id
     * @param status channel name
     * @param msg    channel login data, exchanged on the server for a user
     */
    default void loginData(String code, String status, String msg) {
    }

    /**
     * As above; the callback receives the user's openId and accessToken once the server answered.
     */
    default void loginData(String code, String status, String msg, LoginDataCallBack callBack) {
    }

    default void logoutAccount() {
    }

    default void switchAccount() {
    }

    default void verificationData(int code, String message) {
    }
}
