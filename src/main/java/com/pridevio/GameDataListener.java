/*
 * Account requests a presenter carries out. Every method takes the PayListener that is to receive
 * the answer, so one listener can serve several calls. Change-phone and bind-mobile take the same
 * four strings: the new mobile, its code, the old mobile and an action.
 */
package com.pridevio;

/**
 * Presenter side of the account requests; each result reaches the given PayListener.
 */
public interface GameDataListener {

    void getRandomAccount(PayListener view);

    void requestRealName(String realName, String card, PayListener view);

    void requestChangePhone(String mobile, String code, String oldMobile, String action, PayListener view);

    void bindMobile(String mobile, String code, String oldMobile, String action, PayListener view);

    void requestBindPhone(String mobile, String code, PayListener view);

    void requestForgetPassword(String mobile, PayListener view);

    void requestDYBind(String dyAccount, String dyToken, String code, PayListener view);

    void accountCancellation(PayListener view);

    void requestDYToken(String accountId, PayListener view);

    void requestDYAuthorize(boolean isLogin, String accountId, PayListener view);
}
