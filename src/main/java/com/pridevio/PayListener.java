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

    default void onBaseResult(BaseBean baseBean) {
    }

    default void onComplete() {
    }

    default void onHeartbeat(HeartbeatEventBean heartbeatEventBean) {
    }

    default void onBaseFailure(BaseBean baseBean) {
    }

    default void onUserResult(UserBean userBean) {
    }

    default void onUserFound(UserBean userBean) {
    }

    default void onUserUpdated(UserBean userBean) {
    }

    default void onUserSwitched(UserBean userBean) {
    }

    default void onUserBound(UserBean userBean) {
    }
}
