package com.pridevio;

public interface AccountApi {
    void requestCode(String account, AccountOperationListener listener);

    void requestLogin(String account, String code, AccountOperationListener listener);

    void requestRegister(String account, String password, String code, AccountOperationListener listener);

    void requestResetPassword(String account, String oldPassword, String newPassword, String code, AccountOperationListener listener);

    void requestSwitchMode(boolean isLogin, String account, AccountOperationListener listener);

    void accountCancellation(AccountOperationListener listener);

    void requestVerify(String account, AccountOperationListener listener);

    void requestBindPhone(String account, String password, AccountOperationListener listener);

    void requestChangePhone(String originalPhone, String newPhone, String newPassword, String repeatPassword, AccountOperationListener listener);

    void getRandomAccount(AccountOperationListener listener);
}
