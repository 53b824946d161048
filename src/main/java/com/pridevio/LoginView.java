/*
 * Each login path has its own success method, which receives the user, while onFailure and
 * onVerification are shared by all of them; every method is an empty default.
 */
package com.pridevio;

import com.fenmevel.core.model.BaseBean;
import com.fenmevel.core.model.UserBean;

/**
 * View of the login requests; a caller overrides only the result it waits for.
 */
public interface LoginView {

    default void onFailure(String msg) {
    }

    default void onAccountLogin(UserBean userBean) {
    }

    default void onAccountRegister(UserBean userBean) {
    }

    default void onPhoneLogin(UserBean userBean) {
    }

    default void onAutoLogin(UserBean userBean) {
    }

    default void onWXLogin(UserBean userBean) {
    }

    default void onPhoneNumberOperatorLogin(UserBean userBean) {
    }

    default void onDYLogin(UserBean userBean) {
    }

    default void onChannelLogin(UserBean userBean) {
    }

    /**
     * Called when a code has been sent; the phone login page starts its count-down here.
     */
    default void onVerification(BaseBean baseBean) {
    }
}
