/*
 * Reports the result of binding a Douyin account. On success it toasts, copies the returned Douyin
 * open-game value onto the stored user and passes the access token to the SDK. On failure it
 * toasts the error text.
 */
package com.pridevio;

import android.widget.Toast;

import com.fenmevel.core.YLManager;
import com.fenmevel.core.model.UserBean;
import com.pridevio.sdk.plugins.XJADs;

public class DouyinBindCallback implements PayListener {
    public final DouyinBindHandler owner;

    public DouyinBindCallback(DouyinBindHandler owner) {
        this.owner = owner;
    }

    public void onBindSuccess(UserBean user) {
        Toast.makeText(((LoginPageBase) (Object) owner.host).context, "绑定成功", Toast.LENGTH_SHORT).show();
        
        // 1. 更新用户数据
        UserBean currentUser = YLManager.getInstance().getUserBean();
        // Only this one field is taken from the returned user. Every other field of the stored
        // user stays as it was.
        currentUser.setDouyinOpenGame(user.getDouyinOpenGame());
        YLManager.getInstance().setUserBean(currentUser);

        // 2. 同步抖音授权信息到 SDK
        XJADs.getInstance().setDouYinAuthInfoDelegate(user.getAccess_token(), user.getDouyinOpenGame(), null);
    }

    @Override
    public void onFailure(String error) {
        Toast.makeText(((LoginPageBase) (Object) owner.host).context, error, Toast.LENGTH_SHORT).show();
    }
}
