/*
 * Turns a sign-in plugin's answer into an SDK login. Each method shows the activity's progress
 * indicator, sends the credentials through SdkPresenter, and on success hands the user to
 * LoginManager.onLoginSuccess. Failures go through onLoginFailed, which clears the progress and
 * toasts the server message.
 */
package com.pridevio;

import android.app.Activity;
import android.widget.Toast;

import com.fenmevel.core.YLManager;
import com.fenmevel.core.model.UserBean;
import com.pridevio.sdk.callback.MethodPasserCallback;

/**
 * Logs in with what the sign-in plugin answered: a WeChat access token and open id, or a one-tap
 * phone token; the server's user then goes through LoginManager like every other login.
 */
public class WxLoginHelper {
    public Activity activity;

    public WxLoginHelper(Activity activity) {
        this.activity = activity;
    }

    public void login(String accessToken, String openId, final MethodPasserCallback callback) {
        YLManager.getInstance().showProgress(activity);
        // The presenter takes the open id first, the reverse of this method's parameter order.
        new SdkPresenter().loginByWX(openId, accessToken, new LoginView() {
            @Override
            public void onWXLogin(UserBean userBean) {
                LoginManager.getInstance().onLoginSuccess(userBean);
                // callback.onPass runs only after a successful WeChat login; a failure never
                // reaches it.
                callback.onPass();
            }

            @Override
            public void onFailure(String msg) {
                onLoginFailed(msg);
            }
        });
    }

    public void loginWithToken(String type, String token) {
        YLManager.getInstance().showProgress(activity);
        // type goes to the server as the rapid app id.
        new SdkPresenter().loginByPhoneNumberOperator(type, token, new LoginView() {
            @Override
            public void onPhoneNumberOperatorLogin(UserBean userBean) {
                LoginManager.getInstance().onLoginSuccess(userBean);
            }

            @Override
            public void onFailure(String msg) {
                onLoginFailed(msg);
                // the one-tap page is gone: the phone login takes its place, as when the plugin declines
                PhoneLoginDialog dialog = new PhoneLoginDialog(activity);
                dialog.setClosable(false);
                dialog.show();
            }
        });
    }

    public final void onLoginFailed(String msg) {
        YLManager.getInstance().dismissProgress();
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
    }
}
