package com.pridevio;

/**
 * Presenter side of the login requests; each result reaches the given LoginView.
 */
public interface LoginRequestListener {

    void loginByAccount(String account, String password, LoginView loginView);

    void sendLoginCode(String account, String password, LoginView loginView);

    void loginByCode(String mobile, String code, LoginView loginView);

    void loginWithFlag(String account, String password, boolean isEncrypted, LoginView loginView);

    void loginWithCredentials(AccountType accountType, ExtraParams extraParams, String mobile, LoginView loginView);

    void loginWithPassword(String userCode, String accessToken, LoginView loginView);

    void loginByToken(String appId, String token, LoginView loginView);

    void loginWithId(String token, LoginView loginView);

    void loginWithThirdParty(String channelId, String channelName, String channelData, LoginView loginView);
}
