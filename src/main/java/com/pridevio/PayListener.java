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
    void onRandomAccount(RandomAccountBean randomAccountBean);

    void onBaseResult(BaseBean baseBean);

    void onComplete();

    void onHeartbeat(HeartbeatEventBean heartbeatEventBean);

    void onBaseFailure(BaseBean baseBean);

    void onUserResult(UserBean userBean);

    void onUserFound(UserBean userBean);

    void onUserUpdated(UserBean userBean);

    void onUserSwitched(UserBean userBean);

    void onUserBound(UserBean userBean);
}
