/*
 * Runs the SDK's account flows through SdkPresenter callbacks and shared YLManager state:
 * register, mobile, phone-code and password login, and real-name verification. Every successful
 * login passes through onLoginSuccess, which saves the serialized user and rebuilds the YJToken.
 * It then either opens the real-name guide or stores the user and moves on to showPostLoginNotice.
 * That notice step always ends in notifyLoginResult, which hands the token to the game's callback
 * and resumes polling of saved pay orders. UI results go through the single ResultListener, and
 * the Douyin helpers run only when that plugin is registered.
 */
package com.pridevio;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.fenmevel.core.YJAPI;
import com.fenmevel.core.YJToken;
import com.fenmevel.core.YLManager;
import com.fenmevel.core.model.PayBean;
import com.fenmevel.core.model.UserBean;
import com.pridevio.sdk.bean.HeartbeatEventBean;
import com.pridevio.sdk.callback.LoginDataCallBack;
import com.pridevio.sdk.callback.LoginTypeCallback;
import com.pridevio.sdk.callback.MethodPasserCallback;
import com.pridevio.sdk.plugins.PluginFactory;
import com.pridevio.sdk.plugins.XJADs;
import com.pridevio.sdk.utils.SharedPreferencesUtil;

public class LoginManager {

    public ResultListener listener;


    /**
     * Replaced wholesale by updateToken on every login; notifyLoginResult sends whichever instance
     * is current at that moment.
     */
    public YJToken token=new YJToken();

    public static LoginManager instance;

    public LoginManager() {
    }

    /**
     * Lazily creates the shared instance on the first call and returns that same object
     * afterwards, so listener and token are shared by all callers.
     */
    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /**
     * The context must be an Activity for the progress cast. On success the common onLoginSuccess
     * path runs, then the listener gets code 0 and the credentials are saved as a password entry.
     * On failure only a toast is shown and progress closed, and the listener is not told.
     */
    public void register(Context context,String name,String password){
        YLManager.getInstance().showProgress((Activity) context);
        new SdkPresenter().registerByAccount(name, password, new LoginView() {
            @Override
            public void onAccountRegister(UserBean bean) {
                onLoginSuccess(bean);
                EventTracker.getInstance().trackRegistration("userRegister", bean.getUid());
                listener.onResult(0, bean);
                SharedPreferencesUtil.putSavedPassword(name, password);
            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                YLManager.getInstance().dismissProgress();
            }
        });
    }

    /**
     * When the Douyin SDK reports a login for an account id, a fresh Douyin token is requested and
     * pushed back with a null login callback, so this chain does not re-arm itself.
     */
    public final LoginTypeCallback createDouyinLoginCallback() {
        return new LoginTypeCallback() {
            @Override
            public void onDYLoginSuccessResult(String account_id, LoginDataCallBack callBack) {
                new SdkPresenter().requestDYToken(account_id, new PayListener() {
                    @Override
                    public void onDYToken(UserBean bean) {
                        XJADs.getInstance().setDouYinAuthInfoDelegate(bean.getAccess_token(), bean.getDouyinOpenGame(),null);
                    }
                });
            }
        };
    }

    /**
     * Does nothing unless the game registered an SDK callback. Otherwise it reports the current
     * token and tells the ad plugin the uid. It also starts a separate PayProcessor polling each
     * pay order still saved for that uid, so orders left from an earlier session are checked
     * again.
     */
    public void notifyLoginResult() {
        if (YLManager.getInstance().sdkCallBack != null) {
            YLManager.getInstance().sdkCallBack.onLoginResult(token);

            XJADs.getInstance().onAccountLogin(YLManager.getInstance().userBean.getUid());

            if (!SharedPreferencesUtil.getPayOrders(YLManager.getInstance().getUserBean().getUid()).isEmpty()) {
                for (PayBean bean : SharedPreferencesUtil.getPayOrders(YLManager.getInstance().getUserBean().getUid()).values()){
                    PayProcessor payProcessor = new PayProcessor(YLManager.getInstance().getActivity());
                    payProcessor.startOrderPolling(bean);
                }
            }
        }
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    /**
     * On success the stored user gets the masked values, the new token and the age, and is saved
     * again before the post-login notice runs. The listener receives code 0 with the server's
     * HeartbeatEventBean in both the adult and the minor branch.
     */
    public void realNameAuth(Context context, String realname, String card) {
        YLManager.getInstance().showProgress((Activity) context);
        new SdkPresenter().requestRealName(realname, card, new PayListener() {
            @Override
            public void onRealName(HeartbeatEventBean bean) {
                YLManager.getInstance().dismissProgress();

                UserBean loginUserInfo = YLManager.getInstance().getUserBean();

                UserBean.Auth auth = new UserBean.Auth();

                // Mask every character of the real name except the first
                char[] chars = realname.toCharArray();
                // A one-character name is kept as is; "abc" becomes "a**".
                for (int i = 1; i < chars.length; i++) {
                    chars[i] = '*';
                }
                auth.setRealname(new String(chars));

                // Mask the card number except the first six and last two characters
                char[] cardChars = card.toCharArray();
                // For an 18-character card, indices 6 to 15 become '*'; a card of eight or fewer
                // characters stays unmasked because the loop never runs.
                for (int i = 6; i < cardChars.length - 2; i++) {
                    cardChars[i] = '*';
                }
                auth.setCard(new String(cardChars));

                loginUserInfo.setAuth(auth);

                loginUserInfo.setIsauth(1);

                loginUserInfo.setToken(bean.getToken());

                // Setting the age after the Auth was attached still works because the user holds
                // this same Auth object. It must happen before the serialization below to be
                // saved.
                auth.setAge(bean.getAuth().getAge());

                AccountStore.putString(AppInfoUtil.getUserInfoKey(), AppInfoUtil.serialize(loginUserInfo));

                // For a flagged minor, the notice, and with it notifyLoginResult, runs only when
                // AdultCheckGate calls onPass.
                if (bean.getUn_adult() ==1 ){
                    AdultCheckGate.getInstance().check(new MethodPasserCallback() {
                        @Override
                        public void onPass() {
                            showPostLoginNotice();
                        }
                    });
                }else {
                    showPostLoginNotice();
                }
                listener.onResult(0, bean);

                EventTracker.getInstance().track("onSuccessRealName");

                DouyinLoginManager.getInstance().reportEvent("microgame_app_auth");
            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                YLManager.getInstance().dismissProgress();
            }
        });
    }

    /**
     * Unlike the other logins, no progress is shown here. A failure still dismisses progress,
     * calls YJAPI.switchAccount and shows a toast, and the listener is not notified on either
     * outcome.
     */
    public void loginByPhoneCode(String mobile,String code){
        new SdkPresenter().loginByCode(mobile, code, new LoginView() {
            @Override
            public void onPhoneLogin(UserBean bean) {
                onLoginSuccess(bean);
            }

            @Override
            public void onFailure(String message) {
                YJAPI.getInstance().switchAccount(YLManager.getInstance().getActivity());
                Toast.makeText(YLManager.getInstance().getActivity(), message, Toast.LENGTH_LONG).show();
                YLManager.getInstance().dismissProgress();
            }
        });
    }

    /**
     * When the Douyin plugin fires the scheme handler, the authorize request is sent with its
     * login flag and account id. methodPasserCallback.onPass runs only after the server answers
     * through onDYAuthorize.
     */
    public final void handleDouyinScheme() {
        XJADs.getInstance().dyHandleScheme(YLManager.getInstance().getActivity(), new LoginTypeCallback() {
            @Override
            public void onDYHandleScheme(boolean isLogin, String account_id, MethodPasserCallback methodPasserCallback) {
                new SdkPresenter().requestDYAuthorize(isLogin, account_id, new PayListener() {
                    @Override
                    public void onDYAuthorize(UserBean bean) {
                        methodPasserCallback.onPass();
                    }
                });
            }
        });
    }

    /**
     * Success reports code 0 and saves the code as the password entry. The auto-login entry is
     * keyed by the mobile the server returns, and a first login (isfst 1) is tracked as a
     * registration. Failure reports -100 with the message string in place of a bean.
     */
    public void loginByMobile(Context context, String mobile, String code) {
        YLManager.getInstance().showProgress((Activity) context);
        new SdkPresenter().loginByAccount(mobile, code, new LoginView() {
            @Override
            public void onAccountLogin(UserBean dataBean) {

                onLoginSuccess(dataBean);

                listener.onResult(0, dataBean);

                SharedPreferencesUtil.putSavedPassword(mobile, code);
                SharedPreferencesUtil.putAutoLogin(dataBean.getMobile(), code);

                if (dataBean.getIsfst() == 1) {
                    EventTracker.getInstance().trackRegistration("userRegister", dataBean.getUid());
                }
            }

            @Override
            public void onFailure(String message) {

                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                listener.onResult(-100, message);
                YLManager.getInstance().dismissProgress();
            }
        });
    }
    /**
     * Always starts from a new token with code 0, so fields from a previous account are not
     * carried into the next one.
     */
    public void updateToken(UserBean dataBean) {
        token = new YJToken();
        token.setCode(0);
        token.setUserID(dataBean.getUid());
        token.setUsername(dataBean.getUsername());
        token.setSign(dataBean.getSign());
        token.setZone(dataBean.getZone());
        token.setCppfID(dataBean.getReg_cppfid());
    }

    /**
     * Success reports code 218. With isEncrypted the server-returned password is saved in place of
     * the input, and the auto-login entry always stores the server-returned value.
     */
    public void loginWithPassword(Context context, String mobile, String password, boolean isEncrypted) {
        YLManager.getInstance().showProgress((Activity) context);
        new SdkPresenter().autoLogin(mobile, password, isEncrypted, new LoginView() {
            @Override
            public void onAutoLogin(UserBean dataBean) {

                onLoginSuccess(dataBean);

                listener.onResult(218, dataBean);

                if (isEncrypted) {
                    SharedPreferencesUtil.putSavedPassword(mobile, dataBean.getPassword());
                } else {
                    SharedPreferencesUtil.putSavedPassword(mobile, password);
                }
                SharedPreferencesUtil.putAutoLogin(mobile, dataBean.getPassword());
            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                YLManager.getInstance().dismissProgress();
            }
        });
    }

    /**
     * The user is saved and the token rebuilt before either branch, because showPostLoginNotice
     * eventually sends that token. An unverified user under authtype other than 3 gets the
     * real-name guide, whose first flag is true unless authtype is 1. That branch sends no login
     * result yet, since realNameAuth completes it later. Otherwise the user is stored and the
     * notice runs once YLManager calls onPass.
     */
    public void onLoginSuccess(UserBean loginUserInfo) {
        YLManager.getInstance().dismissProgress();

        AccountStore.putString(AppInfoUtil.getUserInfoKey(), AppInfoUtil.serialize(loginUserInfo));

        EventTracker.getInstance().track("onSuccessLogin", loginUserInfo.getUid());

        updateToken(loginUserInfo);

        if (loginUserInfo.getIsauth() == 0 && YLManager.getInstance().getPackageDetailBean().getAuthtype() != 3) {// 未实名
            YLManager.getInstance().setUserBean(loginUserInfo);
            AuthGuide authGuide = new AuthGuide();
            authGuide.setup(YLManager.getInstance().getPackageDetailBean().getAuthtype() != 1, -1, false);
            authGuide.show(YLManager.getInstance().getActivity());
        } else {
            YLManager.getInstance().setUserBean(loginUserInfo, new MethodPasserCallback() {
                @Override
                public void onPass() {
                    showPostLoginNotice();
                }
            });
        }
        YLManager.getInstance().showFloat();

        // Douyin scheme handling and token hand-off are skipped unless the DouYinSDK plugin is
        // registered.
        if (PluginFactory.isHaveRegistered("DouYinSDK")) {
            handleDouyinScheme();
            authorizeDouyin();
        }

        DouyinLoginManager.getInstance().checkRewardTask();
        DouyinLoginManager.getInstance().reportEvent("microgame_app_login_other");
    }

    /**
     * Runs only when the current user has a non-empty Douyin game value. The token is requested
     * with a null account id and passed on with the login callback, so later Douyin logins refresh
     * it.
     */
    public final void authorizeDouyin(){
        if (!YLManager.getInstance().getUserBean().getDouyinOpenGame().isEmpty()) {
            new SdkPresenter().requestDYToken(null, new PayListener() {
                @Override
                public void onDYToken(UserBean bean) {
                    XJADs.getInstance().setDouYinAuthInfoDelegate(bean.getAccess_token(), bean.getDouyinOpenGame(),createDouyinLoginCallback());//设置access_token给抖音SDK
                }
            });
        }
    }

    /**
     * An enabled after-notice dialog takes precedence over the event popup, so at most one of them
     * is shown, and notifyLoginResult runs in every case.
     */
    public void showPostLoginNotice() {
        if (YLManager.getInstance().getPackageDetailBean().getAfter_notice().getState() == 1) {
            new AfterNoticeDialog(YLManager.getInstance().getActivity()).show();
        } else if (YLManager.getInstance().getPackageDetailBean().getEvent_notice_status() == 1) {
            PopupManager.getInstance().show(YLManager.getInstance().getPackageDetailBean().getPopup_config().getAfter_login());
        }
        notifyLoginResult();
    }
}
