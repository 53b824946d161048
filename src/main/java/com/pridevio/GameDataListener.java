package com.pridevio;

/**
 * Presenter side of the account requests; each result reaches the given PayListener.
 */
public interface GameDataListener {

    void getRandomAccount(PayListener view);

    void loadAccountInfo(String realName, String card, PayListener view);

    void verifyAccount(String mobile, String code, String oldMobile, String action, PayListener view);

    void bindMobile(String mobile, String code, String oldMobile, String action, PayListener view);

    void queryAccount(String mobile, String code, PayListener view);

    void fetchAccount(String mobile, PayListener view);

    void registerAccount(String account, String token, String code, PayListener view);

    void accountCancellation(PayListener view);

    void bindAccount(String accountId, PayListener view);

    void updateAccount(boolean isLogin, String accountId, PayListener view);
}
