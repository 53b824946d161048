/*
 * Declares the sign-in and registration requests as one method per route: account, auto-login,
 * channel, phone operator, SMS code, WX and DY token. Each reports its outcome through a
 * LogCallback instead of returning a value.
 */
package com.pridevio;

public interface ApiRequester {
    void loginByDY(String dyToken, LogCallback callback);
    void registerByAccount(String username, String password, LogCallback callback);
    void autoLogin(String username, String password, boolean encrypted, LogCallback callback);
    void loginByAccount(String username, String password, LogCallback callback);
    void loginByChannel(String channelId, String channelName, String channelData, LogCallback callback);
    void sendVerificationCode(AccountType accountType, ExtraParams extraParams, String mobile, LogCallback callback);
    void loginByPhoneNumberOperator(String rapidAppId, String rapidToken, LogCallback callback);
    void loginByWX(String openId, String accessToken, LogCallback callback);
    void loginByCode(String mobile, String code, LogCallback callback);
}
