/*
 * Nine abstract success callbacks, one for each login or registration route. Every one except
 * onSuccessVerification receives a UserBean, and because none has a default, every implementer
 * must supply all nine.
 */
package com.pridevio;

import com.fenmevel.core.model.BaseBean;
import com.fenmevel.core.model.UserBean;
import com.pridevio.sdk.base.BaseOnDetailListener;

public interface LogCallback extends BaseOnDetailListener {

    void onSuccessVerification(BaseBean baseBean);

    void onSuccessPhoneLogin(UserBean userBean);

    void onSuccessPhoneNumberOperatorLogin(UserBean userBean);

    void onSuccessWXLogin(UserBean userBean);

    void onSuccessDYLogin(UserBean userBean);

    void onSuccessAutoLogin(UserBean userBean);

    void onSuccessAccountLogin(UserBean userBean);

    void onSuccessAccountRegister(UserBean userBean);

    void onSuccessChannelLogin(UserBean userBean);
}
