/*
 * Runs XJADs' dyLogin flow, trades its token for a user through SdkPresenter.loginByDY, and
 * finishes in onLoginSuccess. There the session is saved and the token updated, and the user goes
 * either to the real-name form or to the post-login notice. The float is then shown, and reward
 * polling and the login report start. checkRewardTask and reportEvent act only when the package
 * detail's dy_turnend_pkg is 1. reportEvent reads the user bean that onLoginSuccess sets first.
 */
package com.pridevio;

import android.app.Activity;

import com.fenmevel.core.YLManager;
import com.fenmevel.core.model.UserBean;
import com.pridevio.sdk.bean.CurrencyDataBean;
import com.pridevio.sdk.callback.LoginDataCallBack;
import com.pridevio.sdk.callback.LoginTypeCallback;
import com.pridevio.sdk.callback.MethodPasserCallback;
import com.pridevio.sdk.plugins.XJADs;
import com.pridevio.sdk.plugins.XJStatistics;
import com.pridevio.sdk.utils.ThreadPoolUtil;

import java.util.HashMap;

public class DouyinLoginManager {

    /**
     * Created on the first getInstance call and shared afterwards.
     */
    public static DouyinLoginManager instance;

    public static DouyinLoginManager getInstance() {
        if (instance == null) {
            instance = new DouyinLoginManager();
        }
        return instance;
    }

    /**
     * Douyin login: the returned token goes to SdkPresenter.loginByDY.
     */
    public void loginWithDouyin(Activity activity, MethodPasserCallback callback) {
        XJADs.getInstance().dyLogin(activity, new LoginTypeCallback() {
            @Override
            public void onDYLoginSuccessResult(String token, LoginDataCallBack dataCallBack) {
                new SdkPresenter().loginByDY(token, new LoginView() {
                    @Override
                    public void onDYLogin(UserBean userBean) {
                        // Runs before onPass, so the session, the user bean and any auth form are
                        // in place when the caller continues.
                        DouyinLoginManager.this.onLoginSuccess(userBean);

                        // The first-login event is tracked only when isfst is 1; onPass follows
                        // either way.
                        if (userBean.getIsfst() == 1) {
                            EventTracker.getInstance().trackRegistration("douyin", userBean.getUid());
                        }

                        callback.onPass();
                    }

                    // Failure shows the message and dismisses progress; callback is never called
                    // on this path.
                    @Override
                    public void onFailure(String msg) {
                        android.widget.Toast.makeText(activity, msg, android.widget.Toast.LENGTH_LONG).show();
                        YLManager.getInstance().dismissProgress();
                    }
                });
            }
        });
    }

    /**
     * Session save and token update happen before the auth check, so both run even when the ID
     * dialog is shown.
     */
    public final void onLoginSuccess(UserBean userBean) {
        String key = AppInfoUtil.getUserInfoKey();
        String sessionData = AppInfoUtil.serialize(userBean);
        // The JSON under the user info key is what AccountStore.getSavedAccount later returns for
        // the saved-account login.
        AccountStore.putString(key, sessionData);

        EventTracker.getInstance().track("onSuccessLogin", userBean.getUid());

        LoginManager.getInstance().updateToken(userBean);

        // An unverified user gets the ID dialog unless authtype is 3; the user bean is then set
        // without the post-login notice.
        if (userBean.getIsauth() == 0 && YLManager.getInstance().getPackageDetailBean().getAuthtype() != 3) {
            YLManager.getInstance().setUserBean(userBean);
            AuthGuide idCardInfoDialog = new AuthGuide();
            // Skippable unless authtype is 1: authtype 2 shows a skip button, while authtype 1
            // forces the form.
            idCardInfoDialog.setup(YLManager.getInstance().getPackageDetailBean().getAuthtype() != 1, -1, false);
            idCardInfoDialog.show(YLManager.getInstance().getActivity());
        } else {
            // In this branch setUserBean gets the post-login notice as its callback. In the auth
            // branch, AuthGuide's skip or the realNameAuth result leads on to it instead.
            YLManager.getInstance().setUserBean(userBean, () -> {
                LoginManager.getInstance().showPostLoginNotice();
            });
        }

        // Both branches reach this, so the float is requested even while the auth form is open.
        YLManager.getInstance().showFloat();

        checkRewardTask();
        reportEvent("microgame_app_login");
    }

    public void checkRewardTask() {
        if (YLManager.getInstance().getPackageDetailBean().getDy_turnend_pkg() != 1) {
            return;
        }

        SdkPresenter sdkPresenter = new SdkPresenter();
        sdkPresenter.loadGiftOrderList(new GameConfigView() {
            @Override
            public void onGiftOrderList(CurrencyDataBean bean) {
                // Reports the reward once the first entry has status 1 and isReport 1; otherwise
                // polls again after getInterval while times is above 0. An empty list goes
                // straight to polling.
                if (!bean.getList().isEmpty() && bean.getList().get(0).getStatus() == 1 && bean.getList().get(0).getIsReport() == 1) {
                    // Once the reward is reported, no further poll is scheduled.
                    reportEvent("microgame_app_reward");
                } else if (bean.getTimes() > 0) {
                    // poll again after the server-given interval
                    ThreadPoolUtil.schedule(new Runnable() {
                        @Override
                        public void run() {
                            // Each poll is a fresh loadGiftOrderList request, and the server's
                            // times decides whether another follows; times 0 ends the chain.
                            checkRewardTask();
                        }
                    }, bean.getInterval());
                }
            }
        });
    }

    public void reportEvent(final String eventName) {

        if (YLManager.getInstance().getPackageDetailBean().getDy_turnend_pkg() != 1) {
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        // The server gets only the event name and decides with is_report whether XJStatistics
        // hears of it.
        params.put("event", eventName);

        SdkPresenter sdkPresenter = new SdkPresenter();
        sdkPresenter.reportEvent(params, new LogView() {
            @Override
            public void onDYReportLog(CurrencyDataBean bean) {

                // Forwards to XJStatistics only when the server returns is_report 1; tt_union_id
                // is always "0".
                if (bean.getIs_report() == 1) {
                    HashMap<String, Object> actionParams = new HashMap<>();
                    // Needs the user bean to be set; onLoginSuccess sets it before its own
                    // reportEvent call.
                    actionParams.put("tt_open_id", YLManager.getInstance().getUserBean().getDy());
                    actionParams.put("tt_union_id", "0");
                    XJStatistics.getInstance().action(eventName, actionParams);
                }

            }
        });
    }

}
