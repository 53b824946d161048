package com.pridevio;

import com.fenmevel.core.model.BaseBean;
import com.fenmevel.core.model.RandomAccountBean;
import com.fenmevel.core.model.UserBean;
import com.pridevio.sdk.base.BaseView;
import com.pridevio.sdk.bean.HeartbeatEventBean;

/**
 * Result callbacks for account, user, heartbeat and base responses, delivered as separate typed
 * methods.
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
