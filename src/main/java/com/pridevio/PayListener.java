package com.pridevio;

import com.fenmevel.core.model.BaseBean;
import com.fenmevel.core.model.RandomAccountBean;
import com.fenmevel.core.model.UserBean;
import com.pridevio.sdk.base.BaseView;
import com.pridevio.sdk.bean.HeartbeatEventBean;

/**
 * View of the account requests: one typed result method per request, each default and empty so a
 * caller overrides only the result it waits for.
 */
public interface PayListener extends BaseView {
    default void onRandomAccount(RandomAccountBean randomAccountBean) {
    }

    default void onResetPassword(BaseBean baseBean) {
    }

    default void onComplete() {
    }

    default void onRealName(HeartbeatEventBean heartbeatEventBean) {
    }

    default void onForgetPassword(BaseBean baseBean) {
    }

    default void onDYBind(UserBean userBean) {
    }

    default void onDYAuthorize(UserBean userBean) {
    }

    default void onBindPhone(UserBean userBean) {
    }

    default void onChangePhone(UserBean userBean) {
    }

    default void onDYToken(UserBean userBean) {
    }
}
