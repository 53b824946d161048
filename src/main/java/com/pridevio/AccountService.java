/*
 * Wraps LoginService's account requests (register, login, quick login, real-name check, binding,
 * role-data upload) for one Context. Each request passes an anonymous handler that reports to the
 * shared callback field with a status code: 0 for register, login and real-name success, -100 for
 * a failed login, 100 for a bind result, 218 for quick login. Successful logins and registrations
 * also store the credentials through CredentialStore, so setCallback must be called before a reply
 * arrives.
 */
package com.pridevio;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.fenmevel.core.YJAPI;
import com.fenmevel.core.YLManager;
import com.fenmevel.core.YLUserExtraData;
import com.fenmevel.core.model.BaseBean;
import com.fenmevel.core.model.UserBean;
import com.pridevio.sdk.bean.HeartbeatEventBean;
import com.pridevio.sdk.utils.SharedPreferencesUtil;

/**
 * 账号服务
 * <p>
 * 处理用户登录、注册、实名认证、账号绑定等操作。
 */
public class AccountService {
    /** 上下文对象 */
    public Context context;

    /** 回调接口，用于将操作结果返回给调用者 */
    public ResultListener callback;

    public void setCallback(ResultListener callback) {
        this.callback = callback;
    }

    /**
     * register, verifyRealName, login and quickLogin cast this context to Activity, so a
     * non-Activity context makes them throw ClassCastException.
     */
    public AccountService(Context cxt1) {
        this.context = cxt1;
    }

    /**
     * 用户注册
     *
     * @param mobile   手机号
     * @param password 密码
     */
    public void register(final String mobile, final String password) {
        YLManager.getInstance().showProgress((Activity) this.context);
        // A null response skips both steps below. Otherwise the caller gets code 0 first, and only
        // then are the typed mobile and password stored.
        LoginService.getInstance().register(this.context, mobile, password, new LoginHandler<BaseBean<UserBean>>() {

            @Override
            public void onLoginSuccess(BaseBean<UserBean> baseBean) {
                super.onLoginSuccess(baseBean);
                if (baseBean != null) {
                    UserBean reBean = baseBean.getResult();
                    EventTracker2.getInstance().trackEvent("userRegister", reBean.getUid());
                    callback.onResult(0, reBean);
                    CredentialStore.getInstance(context).saveAccount(mobile, password);
                }
            }
        });
    }

    public void verifyRealName(final String realName, final String certNo) {
        YLManager.getInstance().showProgress((Activity) this.context);
        LoginService.getInstance().verifyRealName(realName, certNo, new BaseLoginCallback<BaseBean<HeartbeatEventBean>>() {
            @Override
            public void onSuccess(BaseBean<HeartbeatEventBean> loginSdkBaseBeanBaseBean) {
                super.onSuccess(loginSdkBaseBeanBaseBean);
                // The user is read from YLManager rather than from the reply, so a user must
                // already be logged in or setAuth below throws.
                UserBean reBean = YLManager.getInstance().getUserBean();


                UserBean.Auth auth = new UserBean.Auth();
                {
                    // 姓名只保留首字
                    char[] chars = realName.toCharArray();
                    // Every character after the first becomes '*', e.g. a three-character name
                    // keeps its first character and gets two stars; a one-character name stays as
                    // it is.
                    for (int i = 1; i < chars.length; i++) {
                        chars[i] = '*';
                    }
                    auth.setRealname(new String(chars));
                }
                {
                    // 证件号保留前六位和后两位
                    char[] chars = certNo.toCharArray();
                    // Indices 6 through length-3 are masked. An 18-character number keeps its
                    // first 6 and last 2 characters with 10 stars between them; a number of 8
                    // characters or fewer is not masked.
                    for (int i = 6; i < chars.length - 2; i++) {
                        chars[i] = '*';
                    }
                    auth.setCard(new String(chars));
                }
                reBean.setAuth(auth);
                reBean.setIsauth(1);
                HeartbeatEventBean bean = loginSdkBaseBeanBaseBean.getResult();
                // The reply's token replaces the stored one, and the age goes into the same Auth
                // object already attached to the user, so the serialized user includes both.
                reBean.setToken(bean.getToken());
                auth.setAge(bean.getAuth().getAge());
                AccountStore.saveUser(AppInfoUtil.getContext(), AppInfoUtil.serialize(reBean));

                bean.getUn_adult();
                // The caller receives the raw verification response with code 0, not the updated
                // user.
                callback.onResult(0, loginSdkBaseBeanBaseBean);
                EventTracker.getInstance().trackEvent("onSuccessRealName");

            }

            @Override
            public void onError(String msg, BaseBean<HeartbeatEventBean> loginSdkBaseBeanBaseBeanBaseBean) {
                // On error only the progress indicator is dismissed; the caller's callback is not
                // invoked.
                YLManager.getInstance().dismissProgress();
            }

            @Override
            public void onFailure(BaseBean<HeartbeatEventBean> o) {
                super.onFailure(o);
            }
        });
    }

    /**
     * 绑定账号
     *
     * @param type     为 1 时回调绑定结果
     * @param mobile   手机号
     * @param password 密码
     */
    public void bindAccount(final String mobile, final String password, final YJAPI.SDKCallBack callBack, final int type) {
        // No progress indicator is shown here. A successful result reaches the callback field,
        // with code 100, only when type is 1.
        LoginService.getInstance().bindAccount(this.context, mobile, password, new LoginHandler<BaseBean<UserBean>>() {
            @Override
            public void onLoginSuccess(BaseBean<UserBean> baseBean) {
                super.onLoginSuccess(baseBean);
                if (type == 1) {
                    UserBean reBean = baseBean.getResult();
                    callback.onResult(100, reBean);
                }
            }

            @Override
            public void onLoginFailed(BaseBean baseBean) {
                // On failure the SDK switches account on the current activity and shows the
                // server's message as a long toast.
                YJAPI.getInstance().switchAccount(YLManager.getInstance().getActivity());
                Toast.makeText(YLManager.getInstance().getActivity(), baseBean.getMsg(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 账号登录
     *
     * @param mobile   手机号
     * @param password 密码
     */
    public void login(final String mobile, final String password) {
        YLManager.getInstance().showProgress((Activity) this.context);
        LoginService.getInstance().login(this.context, mobile, password, new LoginHandler<BaseBean<UserBean>>() {
            @Override
            public void onLoginFailed(BaseBean baseBean) {
                super.onLoginFailed(baseBean);
                if (baseBean != null) {
                    // The untyped response is cast, so a failed login's result must be a UserBean
                    // or null.
                    UserBean reBean = (UserBean) baseBean.getResult();
                    callback.onResult(-100, reBean);
                }
            }

            @Override
            public void onLoginSuccess(BaseBean<UserBean> baseBean) {
                super.onLoginSuccess(baseBean);
                if (baseBean != null) {
                    UserBean reBean = baseBean.getResult();
                    callback.onResult(0, reBean);
                    // Credentials go to two stores: CredentialStore under the typed mobile, and
                    // SharedPreferencesUtil under the mobile the server returned.
                    CredentialStore.getInstance(context).saveAccount(mobile, password);
                    SharedPreferencesUtil.saveLoginAccount(reBean.getMobile(), password);
                    if (reBean.getIsfst() == 1) {
                        EventTracker2.getInstance().trackEvent("userRegister", reBean.getUid());
                    }
                }
            }
        });
    }

    /**
     * 快速登录
     *
     * @param mobile      手机号
     * @param token       登录令牌
     * @param isFastLogin 为 true 时保存服务端返回的密码
     */
    public void quickLogin(final String mobile, String token, final boolean isFastLogin) {
        YLManager.getInstance().showProgress((Activity) this.context);
        LoginService.getInstance().quickLogin(mobile, token, isFastLogin, new LoginHandler<BaseBean<UserBean>>() {
            @Override
            public void onLoginSuccess(BaseBean<UserBean> baseBean) {
                super.onLoginSuccess(baseBean);
                if (baseBean != null) {
                    UserBean reBean = baseBean.getResult();
                    callback.onResult(218, reBean);
                    // With isFastLogin the password returned by the server is stored against the
                    // mobile; otherwise the token is stored in the password's place.
                    if (isFastLogin) {
                        CredentialStore.getInstance(context).saveAccount(mobile, reBean.getPassword());
                    } else {
                        CredentialStore.getInstance(context).saveAccount(mobile, token);
                    }
                    SharedPreferencesUtil.saveUser(mobile, reBean);
                }
            }
        });
    }

    /**
     * Forwards role data to LoginService with no progress indicator and no callback.
     */
    public void  uploadUserData(final YLUserExtraData mUserExtraData){
          LoginService.getInstance().uploadUserData(mUserExtraData);
    }
}
