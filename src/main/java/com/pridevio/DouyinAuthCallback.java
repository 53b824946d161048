/*
 * Sends a found user's access token and Douyin open-game value to the XJADs plugin, together with
 * the delegate PayRequester.getAuthDelegate returns for the stored requester.
 */
package com.pridevio;

import com.fenmevel.core.model.UserBean;
import com.pridevio.sdk.plugins.XJADs;

public class DouyinAuthCallback implements PayListener {
    public final PayRequester payRequester;

    public DouyinAuthCallback(PayRequester payRequester) {
        this.payRequester = payRequester;
    }

    @Override
    public void onUserFound(UserBean userBean) {
        XJADs.getInstance().setDouYinAuthInfoDelegate(userBean.getAccess_token(), userBean.getDouyinOpenGame(), PayRequester.getAuthDelegate(this.payRequester));
    }
}
