/*
 * Contract for account operations: password recovery and reset, real-name verification, binding
 * and changing a phone, the DY bind, authorize and token calls, random account creation and
 * account cancellation. Every method returns void and takes an AccountOperationListener as its
 * last argument, which receives the outcome.
 */
package com.pridevio;

public interface AccountApi {
    void requestForgetPassword(String mobile, AccountOperationListener listener);

    void requestRealName(String realName, String card, AccountOperationListener listener);

    void requestDYBind(String dyAccount, String dyToken, String code, AccountOperationListener listener);

    void requestResetPassword(String account, String oldPassword, String newPassword, String code, AccountOperationListener listener);

    void requestDYAuthorize(boolean isLogin, String accountId, AccountOperationListener listener);

    void accountCancellation(AccountOperationListener listener);

    void requestDYToken(String accountId, AccountOperationListener listener);

    void requestBindPhone(String mobile, String code, AccountOperationListener listener);

    void requestChangePhone(String mobile, String code, String oldMobile, String action, AccountOperationListener listener);

    void getRandomAccount(AccountOperationListener listener);
}
