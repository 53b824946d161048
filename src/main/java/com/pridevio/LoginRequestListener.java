/*
 * Login requests a presenter carries out, each answering on the LoginView passed last; a caller
 * overrides that view's matching method to get the result.
 */
package com.pridevio;

/**
 * Presenter side of the login requests; each result reaches the given LoginView.
 */
public interface LoginRequestListener {

    void loginByAccount(String account, String password, LoginView loginView);

    void registerByAccount(String account, String password, LoginView loginView);

    void loginByCode(String mobile, String code, LoginView loginView);

    void autoLogin(String account, String password, boolean isEncrypted, LoginView loginView);

    /**
     * The account type and purpose choose how the code is sent and what it is for; the phone login
     * page passes MOBILE and LOGIN.
     */
    void sendVerificationCode(AccountType accountType, ExtraParams extraParams, String mobile, LoginView loginView);

    void loginByWX(String openId, String accessToken, LoginView loginView);

    void loginByPhoneNumberOperator(String appId, String token, LoginView loginView);

    void loginByDY(String token, LoginView loginView);

    void loginByChannel(String channelId, String channelName, String channelData, LoginView loginView);
}
