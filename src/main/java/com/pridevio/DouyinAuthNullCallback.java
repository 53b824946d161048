/*
 * Sends a found user's access token and Douyin open-game value to the XJADs plugin with a null
 * delegate. The held PayRequestHolder plays no part in the call.
 */
package com.pridevio;

import com.fenmevel.core.model.UserBean;
import com.pridevio.sdk.plugins.XJADs;

public class DouyinAuthNullCallback implements PayListener {
    public final PayRequestHolder owner;

    public DouyinAuthNullCallback(PayRequestHolder payRequestHolder) {
        this.owner = payRequestHolder;
    }

    @Override
    public void onUserFound(UserBean userBean) {
        XJADs.getInstance().setDouYinAuthInfoDelegate(userBean.getAccess_token(), userBean.getDouyinOpenGame(), null);
    }
}
