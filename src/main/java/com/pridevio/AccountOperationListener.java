/*
 * Success callbacks for AccountApi requests, one per operation. Each receives the response bean
 * for its call: RandomAccountBean for a random account, HeartbeatEventBean for real-name, UserBean
 * for the phone and DY calls, and BaseBean for the password calls.
 */
package com.pridevio;

import com.fenmevel.core.model.BaseBean;
import com.fenmevel.core.model.RandomAccountBean;
import com.fenmevel.core.model.UserBean;
import com.pridevio.sdk.base.BaseOnDetailListener;
import com.pridevio.sdk.bean.HeartbeatEventBean;

public interface AccountOperationListener extends BaseOnDetailListener {
    void onSuccessRandomAccount(RandomAccountBean randomAccountBean);

    void onSuccessRealName(HeartbeatEventBean baseBean);

    void onSuccessBindPhone(UserBean baseBean);

    void onSuccessChangePhone(UserBean baseBean);

    void onSuccessResetPassword(BaseBean baseBean);

    void onSuccessForgetPassword(BaseBean baseBean);

    void onSuccessDyBind(UserBean baseBean);

    void onSuccessDyAuthorize(UserBean baseBean);

    void onSuccessGetDyToken(UserBean baseBean);

    void onSuccessAccountCancellation();
}
