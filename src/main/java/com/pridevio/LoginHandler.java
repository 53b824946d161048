/*
 * Handles a successful login. It saves the user, publishes it to YLManager, sends a token to the
 * game's SDK callback and re-checks locally saved pending orders. It then opens at most one
 * follow-up screen, either the real-name guide, the after-notice dialog or the login popup, and
 * then shows the floating widget. When the DouYinSDK plugin is registered, it also installs the
 * Douyin scheme handler and binds Douyin auth info for users who have an open-game id.
 * createLoginCallback supplies the callback that binds a later Douyin login. A failure only hides
 * the progress indicator.
 */
package com.pridevio;

import com.fenmevel.core.YJToken;
import com.fenmevel.core.YLManager;
import com.fenmevel.core.model.BaseBean;
import com.fenmevel.core.model.PayBean;
import com.fenmevel.core.model.UserBean;
import com.pridevio.sdk.callback.LoginDataCallBack;
import com.pridevio.sdk.callback.LoginTypeCallback;
import com.pridevio.sdk.callback.MethodPasserCallback;
import com.pridevio.sdk.plugins.PluginFactory;
import com.pridevio.sdk.plugins.XJADs;
import com.pridevio.sdk.utils.SharedPreferencesUtil;

/**
 * 自定义登录成功后的回调
 */
public class LoginHandler<T extends BaseBean<UserBean>> extends BaseLoginCallback {

    @Override
    public void onLoginSuccess(BaseBean body) {
        super.onLoginSuccess(body);
        // A null body skips all user handling, but the Douyin block below still runs and reads
        // YLManager's current user bean.
        if (body != null) {
            // The result is cast unchecked, so a body whose result is not a UserBean throws here.
            UserBean userBean = (UserBean) body.getResult();
            AccountStore.save(AppInfoUtil.getAccountKey(), AppInfoUtil.serializeUser(userBean));
            YLManager.getInstance().setUserBean(userBean);
            EventTracker.getInstance().track("onSuccessLogin", userBean.getUid());
            if (YLManager.getInstance().sdkCallBack != null) {
                YJToken token = new YJToken();

                // The token carries code 0 on this success path, along with the user's id, name,
                // sign, zone and registration cppfid.
                token.setCode(0);
                token.setUserID(userBean.getUid());
                token.setUsername(userBean.getUsername());
                token.setSign(userBean.getSign());
                token.setZone(userBean.getZone());
                token.setCppfID(userBean.getReg_cppfid());

                // Pending orders are re-checked only inside this branch, so nothing is recovered
                // when the game registered no sdkCallBack.
                YLManager.getInstance().sdkCallBack.onLoginResult(token);
                XJADs.getInstance().onAccountLogin(userBean.getUid());
                // 处理本地保存的未完成订单
                if (SharedPreferencesUtil.getPendingOrders(YLManager.getInstance().getUserBean().getUid()).size() > 0) {
                    for (PayBean payBean : SharedPreferencesUtil.getPendingOrders(YLManager.getInstance().getUserBean().getUid()).values()) {
                        new PayOrderDialog(YLManager.getInstance().getActivity()).checkOrder(payBean, null);
                    }
                }
            }
            // 未实名且包配置的认证类型不为 3 时弹出实名认证，类型为 1 时不可跳过
            if (userBean.getIsauth() == 0 && YLManager.getInstance().getPackageDetailBean().getAuthtype() != 3) {
                AuthGuide authGuide = new AuthGuide();
                authGuide.setOptions(YLManager.getInstance().getPackageDetailBean().getAuthtype() != 1, -1, false);
                authGuide.show(YLManager.getInstance().getActivity());
            } else if (YLManager.getInstance().getPackageDetailBean().getAfter_notice().getState() == 1) {
                new AfterNoticeDialog(YLManager.getInstance().getActivity()).show();
            } else if (YLManager.getInstance().getPackageDetailBean().getEvent_notice_status() == 1) {
                PopupManager.getInstance().showPopup(YLManager.getInstance().getPackageDetailBean().getPopup_config().getAfter_login());
            }

            // The floating widget is shown whichever follow-up screen opened.
            YLManager.getInstance().showFloat();

        }

        // Runs whether or not the body was null.
        if (PluginFactory.isHaveRegistered("DouYinSDK")) {
            // 抖音跳转返回时候调用的方法
            handleDouyinScheme();

            handleDouyinAuth();
        }

    }

    /**
     * Returns early when the user has no Douyin open-game id. Otherwise it binds with a null id
     * and passes the bound user's token and id to the ads plugin, along with the login callback
     * from createLoginCallback.
     */
    public final void handleDouyinAuth() {
        // 绑定账号后设置抖音授权信息，第三个参数为登录回调
        if (YLManager.getInstance().getUserBean().getDouyinOpenGame().isEmpty()) return;

        SdkPresenter sdkPresenter = new SdkPresenter();
        sdkPresenter.bindAccount(null, new PayListener() {
            @Override
            public void onUserBound(UserBean userBean) {
                XJADs.getInstance().setDouYinAuthInfoDelegate(userBean.getAccess_token(), userBean.getDouyinOpenGame(),
                    LoginHandler.obtainLoginCallback(LoginHandler.this));
            }
        });
    }


    /**
     * Registers a scheme handler; when Douyin returns, the account is updated with hasUser and the
     * open-game id, and the plugin's callback is passed only once onUserFound fires.
     */
    public final void handleDouyinScheme() {
        // 抖音delegate
        XJADs.getInstance().dyHandleScheme(YLManager.getInstance().getActivity(), new LoginTypeCallback() {
            @Override
            public void onDYHandleScheme(boolean hasUser, String dyOpenGame, MethodPasserCallback callback) {
                SdkPresenter sdkPresenter = new SdkPresenter();
                sdkPresenter.updateAccount(hasUser, dyOpenGame, new PayListener() {
                    @Override
                    public void onUserFound(UserBean userBean) {
                        callback.onPass();
                    }
                });
            }
        });
    }

    /**
     * Static access to createLoginCallback for the anonymous listener above.
     */
    public static LoginTypeCallback obtainLoginCallback(LoginHandler loginHandler) {
        return loginHandler.createLoginCallback();
    }

    // 抖音登录成功后绑定账号并设置抖音授权信息
    public final LoginTypeCallback createLoginCallback() {
        // Binds the account using the open-game id from the Douyin login, then sets the auth info
        // with a null callback, so this step does not install another login callback.
        return new LoginTypeCallback() {
            @Override
            public void onDYLoginSuccessResult(String dyOpenGame, LoginDataCallBack loginDataCallBack) {
                SdkPresenter sdkPresenter = new SdkPresenter();
                sdkPresenter.bindAccount(dyOpenGame, new PayListener() {
                    @Override
                    public void onUserBound(UserBean userBean) {
                        XJADs.getInstance().setDouYinAuthInfoDelegate(userBean.getAccess_token(), userBean.getDouyinOpenGame(), null);
                    }
                });
            }
        };
    }

    @Override
    public void onLoginFailure(String token, BaseBean baseBean) {
        // Failure only dismisses the progress indicator; nothing is reported to the game callback
        // here.
        YLManager.getInstance().dismissProgress();
    }
}
