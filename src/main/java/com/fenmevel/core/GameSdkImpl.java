/*
 * Connects the game-facing GameSdk calls to the PrideVio SDK, the channel SDKs and the YLManager
 * singleton. The initialize method loads the package configuration. When that configuration
 * arrives it marks the instance initialized, reports result 0 and starts the ad, media and channel
 * SDKs; a failed load reports -6. Login then follows one of three paths: the SDK's own dialogs,
 * automatic login from a saved account, or a channel login whose result loginWithChannel exchanges
 * for a user. Payment also has two paths: a channel order with status callbacks, or PayProcessor.
 * The activity, user, package details and game callback live in YLManager, while this class keeps
 * the initialized flag, the login gate, the one-time notice flag and the shake sensor fields.
 * Lifecycle calls are forwarded to XJSDK, and initialize must complete before login, because login
 * checks initialized.
 */
package com.fenmevel.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.fenmevel.core.model.PackageDetailBean;
import com.fenmevel.core.model.PayBean;
import com.fenmevel.core.model.UserBean;
import com.fenmevel.core.utils.ToastUtils;
import com.pridevio.AccountStore;
import com.pridevio.PayListener;
import com.pridevio.AccountSwitchDialog;
import com.pridevio.GameSdk;
import com.pridevio.AfterNoticeDialog;
import com.pridevio.PopupManager;
import com.pridevio.PayProcessor;
import com.pridevio.AnnouncementDialog;
import com.pridevio.PayCallback;
import com.pridevio.PermissionHelper;
import com.pridevio.PermissionDenyHandler;
import com.pridevio.PermissionRequester;
import com.pridevio.LoginManager;
import com.pridevio.OrientationUtil;
import com.pridevio.RoleEventListener;
import com.pridevio.GameConfigView;
import com.pridevio.DeviceIdManager;
import com.pridevio.LoginView;
import com.pridevio.WxLoginHelper;
import com.pridevio.EventTracker;
import com.pridevio.PhoneLoginDialog;
import com.pridevio.LoginDialog;
import com.pridevio.LoginOptionsDialog;
import com.pridevio.SdkPresenter;
import com.pridevio.RegisterDialog;
import com.pridevio.AppInfoUtil;
import com.pridevio.sdk.ADParams;
import com.pridevio.sdk.XJCommunityParams;
import com.pridevio.sdk.XJGameTaskInfo;
import com.pridevio.sdk.XJMonitoringParams;
import com.pridevio.sdk.XJSDK;
import com.pridevio.sdk.activity.AutomaticLoginActivity;
import com.pridevio.sdk.activity.CommunityActivity;
import com.pridevio.sdk.activity.PermissionsActivity;
import com.pridevio.sdk.base.ReportData;
import com.pridevio.sdk.bean.MiddlewareParams;
import com.pridevio.sdk.bean.PopFloatViewBean;
import com.pridevio.sdk.bean.RedEnvelopeBean;
import com.pridevio.sdk.bean.ShareContentType;
import com.pridevio.sdk.bean.ShopDetailBean;
import com.pridevio.sdk.bean.XJShareUserExtraData;
import com.pridevio.sdk.callback.ADCallback;
import com.pridevio.sdk.callback.ADDataCallBack;
import com.pridevio.sdk.callback.ExitCallBack;
import com.pridevio.sdk.callback.LoginCallBack;
import com.pridevio.sdk.callback.LoginDataCallBack;
import com.pridevio.sdk.callback.LoginTypeCallback;
import com.pridevio.sdk.callback.MethodPasserCallback;
import com.pridevio.sdk.callback.PayStatusCallBack;
import com.pridevio.sdk.callback.StatusCallBack;
import com.pridevio.sdk.callback.XJGameTaskCallback;
import com.pridevio.sdk.listener.CustomerServiceListener;
import com.pridevio.sdk.plugins.PluginFactory;
import com.pridevio.sdk.plugins.XJADs;
import com.pridevio.sdk.plugins.XJChannels;
import com.pridevio.sdk.plugins.XJStatistics;
import com.pridevio.sdk.utils.SharedPreferencesUtil;
import com.pridevio.sdk.utils.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges the game-facing GameSdk calls to the PrideVio SDK, the channel SDKs and YLManager state.
 * It also listens to the accelerometer so that a shake brings up the floating view.
 */
public class GameSdkImpl implements GameSdk, SensorEventListener {
    /**
     * Compared with the magnitude of the acceleration vector in m/s². At rest, gravity alone gives
     * about 9.8, so only a reading above 25 counts as a shake.
     */
    public static final int SHAKE_THRESHOLD = 25;    // 摇晃阈值
    /**
     * Set true only when the package details arrive non-null. Until then, login stops with -6 and
     * onSensorChanged ignores every event.
     */
    public boolean initialized = false;



    public Sensor accelerometer; // 加速度传感器
    /**
     * Held in wall-clock milliseconds. It limits the floating view to at most one showing per
     * second.
     */
    public long lastShakeTime = 0; // 上次摇晃时间

    /**
     * Gate for showSdkLogin. It is cleared on entry and restored by the scheduled task,
     * onLogout or onSwitchAccount.
     */
    public boolean needsLogin = true;
    /**
     * Cleared the first time the before-login announcement is shown. After that, every later login
     * on this instance goes straight to startLogin.
     */
    public boolean noticePending = true;
    /**
     * Stored by initialize and also given to YLManager. The exitGame confirmation, onLogout,
     * onSwitchAccount and switchServer call it directly, so initialize must have run before them.
     */
    public YJAPI.SDKCallBack sdkCallBack;


    /**
     * Created again on each login call that passes the initialized check. reportRoleData uses it
     * for the uid warning, so role data is expected only after login.
     */
    public AccountSwitchDialog accountSwitchDialog;


    public SensorManager sensorManager; // 传感器管理器


    /**
     * Stores the callback and gives the activity and callback to YLManager. It then initializes
     * DeviceIdManager and loads the package details asynchronously. The outcome reaches the game
     * only through onInitResult.
     */
    @Override
    public void initialize(Activity activity, YJAPI.SDKCallBack callback) {
        this.sdkCallBack = callback;
        YLManager.getInstance().setActivity(activity);
        YLManager.getInstance().setSdkCallBack(sdkCallBack);
        DeviceIdManager.getInstance().init(activity);
        // Keep-screen-on is a configured switch, and only the exact string "1" adds the window
        // flag.
        if ("1".equals(DeviceIdManager.getInstance().getKeepScreenOn())){
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        SdkPresenter sdk = new SdkPresenter();
        sdk.loadPkgDetail(new GameConfigView() {

            @Override
            public void onPackagesDetail(PackageDetailBean detailBean) {
                // A null detail bean reports nothing: the game hears neither 0 nor -6, and
                // initialized stays false.
                if (detailBean!=null)
                {
                    // Set before onInitResult, so a login started from inside that callback passes
                    // the initialized check.
                    initialized = true;
                    YLManager.getInstance().setPackageDetailBean(detailBean);
                    sdkCallBack.onInitResult(0);
                    MiddlewareParams params = new MiddlewareParams();
                    // The ad fields are filled only when watchAD exists with status 1. Otherwise
                    // the MiddlewareParams carries only the share and phone settings.
                    if (YLManager.getInstance().getPackageDetailBean().getWatchAD() != null && YLManager.getInstance().getPackageDetailBean().getWatchAD().getStatus() == 1) {
                        params.setAppId(detailBean.getWatchAD().getAppid());
                        params.setAppKey(detailBean.getWatchAD().getAppkey());
                        params.setRewardVideoId(detailBean.getWatchAD().getPlacementid());
                        params.setTobid_appid(detailBean.getWatchAD().getTobid_appid());
                        params.setAdList(detailBean.getWatchAD().getAdvs());
                    }
                    params.setShare_wx_appId(detailBean.getShare_wxAppId());
                    params.setShare_wx_appKey(detailBean.getShare_wxAppKey());
                    // wx_appId gets the same share app id as share_wx_appId.
                    params.setWx_appId(detailBean.getShare_wxAppId());
                    // The phone oauth app id is passed only when it is non-empty. getRapid() is
                    // read without a null check, so the rapid block must be present in the package
                    // details.
                    if (!YLManager.getInstance().getPackageDetailBean().getRapid().getAppid().isEmpty()) {
                        params.setPhone_oauth_appId(detailBean.getRapid().getAppid());
                    }
                    // The order is ads first, then the media SDK, then the channel SDK, all with
                    // the same activity.
                    XJSDK.getInstance().initAD(activity,null,params);
                    initMediaSdk(activity);
                    initChannelSdk(activity);
                }
            }

            @Override
            public void onFailure(String error) {
                // -6 is also the code that login reports through onLoginFAILEDResult when it is
                // called before init finishes.
                sdkCallBack.onInitResult(-6);
            }
        });

    }

    /**
     * Requires a finished initialize; otherwise it shows a toast and reports -6 as a login
     * failure. When the before-login notice state is 1, the announcement is shown at most once per
     * instance, and login continues from its onPass callback.
     */
    @Override
    public void login(Activity activity) {
        YLManager.getInstance().setActivity(activity);
        if (!initialized) {
            ToastUtils.toastShow(activity, "please init frist");
            YLManager.getInstance().sdkCallBack.onLoginFAILEDResult(-6);
            return;
        }
        accountSwitchDialog = new AccountSwitchDialog(activity);
        if (YLManager.getInstance().getPackageDetailBean().getBefore_notice().getState() == 1 && noticePending) {
            // Cleared before the dialog shows, so a second login call while the announcement is
            // open goes straight to startLogin.
            noticePending = false;
            new AnnouncementDialog(activity).showAnnouncement(new MethodPasserCallback() {
                @Override
                public void onPass() {
                    startLogin(activity);
                }
            });
        } else {
            startLogin(activity);
        }
    }

    /// Routes to the appropriate login flow based on SDK type and settings.
    public final void startLogin(Activity activity) {
        // PrideVio builds always use the SDK's own dialogs. For other builds, ofilog 1 selects the
        // SDK login: automatic login when an account is saved, else showSdkLogin. Any other ofilog
        // value hands login to the channel SDK.
        if (XJChannels.getInstance().isPrideVioSDK()) {
            showSdkLogin(activity);
        } else {
            if (YLManager.getInstance().getPackageDetailBean().getOfilog() == 1) {
                if (!TextUtils.isEmpty(AccountStore.getSavedAccount(activity))) {
                    // overridePendingTransition(0, 0) turns off the activity transition animation.
                    activity.startActivity(new Intent(activity, AutomaticLoginActivity.class));
                    activity.overridePendingTransition(0, 0);
                } else {
                    showSdkLogin(activity);
                }
                return;
            }
            // Both loginData variants pass the channel's code, status and msg to loginWithChannel
            // as the channel id, name and data. Only the four-argument variant passes a callback
            // on.
            XJChannels.getInstance().login(activity, new LoginCallBack() {
                @Override
                public void loginData(String code, String status, String msg) {
                    loginWithChannel(code, status, msg, null);
                }

                @Override
                public void logoutAccount() {

                    // Logout is reported as 11 and an account switch as 10, the same codes that
                    // onLogout and onSwitchAccount use.
                    YLManager.getInstance().sdkCallBack.onLogoutResult(11);
                }

                @Override
                public void switchAccount() {
                    YLManager.getInstance().sdkCallBack.onLogoutResult(10);
                }

                @Override
                public void verificationData(int code, String message) {
                    // handleVerification takes an order id as its second argument. Here the
                    // channel's message goes in that place, together with a new empty PayBean.
                    handleVerification(code,message,new PayBean());
                }

                @Override
                public void loginData(String code, String status, String msg, LoginDataCallBack callBack) {
                    loginWithChannel(code, status, msg, callBack);
                }
            });
        }
    }

    /// Shows the SDK's own login flow; further calls are ignored until the scheduled reset.
    public final void showSdkLogin(Activity activity) {
        // Any previous session is cleared and its floating view hidden first, even when the gate
        // below then returns early.
        if (YLManager.getInstance().getUserBean() != null) {
            YLManager.getInstance().clear();
            YLManager.getInstance().hideFloat();
        }

        // A second call before the task scheduled below has run returns here without showing any
        // dialog.
        if (!needsLogin) return;
        this.needsLogin = false;

        ThreadPoolUtil.cancelableSchedule(new Runnable() {
            @Override
            public void run() {
                needsLogin = true;
            }
        },3);
        // On a first login there are four outcomes. The options dialog appears when dy_turnend_pkg
        // is 1. Otherwise the register dialog appears when isHidePhoneSupplierRegistration is set.
        // Failing both, phone oauth runs if the PhoneOauthSDK plugin is registered, and the phone
        // login dialog is shown if not.
        if (SharedPreferencesUtil.isFirstLogin()) {
            if (YLManager.getInstance().getPackageDetailBean().getDy_turnend_pkg() == 1) {
                new LoginOptionsDialog(activity).show();
                return;
            }
            if (YLManager.getInstance().isHidePhoneSupplierRegistration) {
                RegisterDialog registerDialog = RegisterDialog.getInstance(activity);
                registerDialog.setClosable(false);
                registerDialog.show();
            } else if (PluginFactory.isHaveRegistered("PhoneOauthSDK")) {
                EventTracker.getInstance().track("phoneOauthLogin");
                XJADs.getInstance().phoneOauthLogin(activity, new LoginTypeCallback() {
                    @Override
                    public void onTokenSuccessResult(String type, String token) {
                        // The oauth type and token are exchanged for a session through
                        // WxLoginHelper.
                        WxLoginHelper helper = new WxLoginHelper(activity);
                        helper.loginWithToken(type, token);
                    }

                    @Override
                    public void ordinaryPhoneLogin() {
                        // The oauth plugin falls back to the ordinary phone dialog through this
                        // callback.
                        showPhoneLoginDialog(activity);
                    }
                });
            } else {
                showPhoneLoginDialog(activity);
            }
        } else if (!TextUtils.isEmpty(AccountStore.getSavedAccount(activity))) {
            activity.startActivity(new Intent(activity, AutomaticLoginActivity.class));
            activity.overridePendingTransition(0, 0);
        } else {
            if (YLManager.getInstance().getPackageDetailBean().getDy_turnend_pkg() == 1) {
                new LoginOptionsDialog(activity).show();
                return;
            }
            // With no saved account, isHideAccountLogin picks the phone dialog over the account
            // login dialog. Both are set non-closable.
            if (YLManager.getInstance().isHideAccountLogin) {
                PhoneLoginDialog phoneLoginDialog = new PhoneLoginDialog(activity);
                phoneLoginDialog.setClosable(false);
                phoneLoginDialog.show();
            } else {
                // LoginDialog and RegisterDialog are obtained through getInstance, while phone
                // dialogs are constructed on each call.
                LoginDialog dialog = LoginDialog.getInstance(activity);
                dialog.setClosable(false);
                dialog.show();
            }
        }
    }

    /// Displays the phone login dialog.
    public final void showPhoneLoginDialog(Activity activity) {
        // Same setup as the isHideAccountLogin branch of showSdkLogin.
        PhoneLoginDialog phoneLoginDialog = new PhoneLoginDialog(activity);
        phoneLoginDialog.setClosable(false);
        phoneLoginDialog.show();
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // YLManager handles the result first, then XJSDK.
        YLManager.getInstance().onActivityResult(activity, requestCode, resultCode, data);
        XJSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed(Activity activity) {

    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // XJSDK receives onCreate for every channel, before the PrideVio check can return.
        XJSDK.getInstance().onCreate(activity,savedInstanceState);
        // Shake detection is set up only for the PrideVio SDK and only on API 23 or newer.
        // Elsewhere sensorManager stays null and onResume and onPause skip it.
        if (!XJChannels.getInstance().isPrideVioSDK()) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // getSystemService can return null, hence the check. Even when it does not,
            // accelerometer is null on a device without one.
            sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
            if (sensorManager != null) {
                accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            }
        }
    }

    @Override
    public void openCommunity(Activity activity) {
        // Opens the community with no scene; openCommunityWithParams adds a sceneId extra.
        activity.startActivity(new Intent(activity, CommunityActivity.class));
    }

    @Override
    public void onDestroy(Activity activity) {
        XJSDK.getInstance().onDestroy(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        XJSDK.getInstance().onRestart(activity);
    }

    @Override
    public void onStart(Activity activity) {
        XJSDK.getInstance().onStart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        XJSDK.getInstance().onResume(activity);
        if (!XJChannels.getInstance().isPrideVioSDK()) return;
        if (sensorManager != null) {
            // Registered on each resume and removed on each pause, so readings arrive only while
            // the activity is in the foreground.
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public void onPause(Activity activity) {
        XJSDK.getInstance().onPause(activity);
        if (!XJChannels.getInstance().isPrideVioSDK()) return;
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onStop(Activity activity) {
        XJSDK.getInstance().onStop(activity);
    }

    @Override
    public void saveInstanceState(Activity activity,Bundle outState) {
        XJSDK.getInstance().onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        XJSDK.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        XJSDK.getInstance().onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onPostResume(Activity activity) {

    }

    /// Handles a new intent delivered to the activity.
    /// @param activity The target activity for this intent
    /// @param intent The new intent that was started for this activity
    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        XJSDK.getInstance().onNewIntent(intent);
    }
    @Override
    public Context wrapContext(Context context) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        // Pins the font scale to 1.0 on a copy, so the system font size setting does not resize
        // the layouts of the wrapped context.
        configuration.fontScale = 1.0f;
        // createConfigurationContext returns a new context, and the context passed in keeps its
        // own configuration.
        return context.createConfigurationContext(configuration);
    }


    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // XJSDK sees the raw result before the pending requests are matched.
        XJSDK.getInstance().onRequestPermissionsResult(requestCode,permissions,grantResults);
        // Each pending request that asked for one of these permissions is answered: granted when
        // all of its permissions in this result are, else its denied ones go to the deny handler.
        List<String> denied = new ArrayList<>();
        List<String> answered = new ArrayList<>();
        // Loops over a snapshot of the entries, because granted requests are removed from the map
        // inside the loop.
        for (Map.Entry<String, PermissionRequester.PermissionRequest> entry : new ArrayList<>(PermissionRequester.permissionRequests.entrySet())) {
            PermissionRequester.PermissionRequest request = entry.getValue();
            List<String> names = Arrays.asList(request.permissionNames);
            boolean granted = true, asked = false;
            // The loop is bounded by both array lengths, so only pairs present in both arrays
            // count.
            for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                // Example: a request for CAMERA and RECORD_AUDIO, with CAMERA granted and
                // RECORD_AUDIO denied. Then asked becomes true and granted false, RECORD_AUDIO
                // goes into denied, the key goes into answered, and no grant callback runs.
                if (!names.contains(permissions[i])) continue;
                asked = true;
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    // denied is shared across requests and kept free of duplicates. A permission
                    // denied for two requests therefore reaches the deny handler once.
                    if (!denied.contains(permissions[i])) denied.add(permissions[i]);
                }
            }
            // Requests that asked for none of these permissions stay pending for a later result.
            if (!asked) continue;
            answered.add(entry.getKey());
            if (granted) {
                PermissionRequester.permissionRequests.remove(entry.getKey());
                // The callback gets the request's key, which is the message given to
                // requestPermissions, and the request's full list of names.
                if (request.grantCallback != null) request.grantCallback.onPermissionsResult(entry.getKey(), request.permissionNames);
            }
        }
        if (!denied.isEmpty()) {
            // Every permission denied across all matched requests goes to the handler in one call,
            // with this result's requestCode.
            new PermissionDenyHandler(new SdkPresenter()).onPermissionDenied(requestCode, denied.toArray(new String[0]));
        }
        // Denied requests are removed here too, so every answered request leaves the map whatever
        // its outcome.
        PermissionRequester.permissionRequests.keySet().removeAll(answered);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Ignores events that arrive before init, when there is no accelerometer, or from any
        // other sensor.
        if (accelerometer == null || event.sensor != accelerometer || !initialized) return;
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // Example: at rest, values near (0, 0, 9.8) give a magnitude of about 9.8, below 25. A
        // shake reading of (20, 15, 10) gives sqrt(400 + 225 + 100) ≈ 26.9, which is above it.
        double magnitude = Math.sqrt(x * x + y * y + z * z);
        if (magnitude > SHAKE_THRESHOLD) {
            long now = System.currentTimeMillis();
            // Shakes within 1000 ms of the last accepted one are dropped. lastShakeTime is updated
            // even when no activity is set and nothing is shown.
            if (now - lastShakeTime > 1000) {
                lastShakeTime = now;
                if (YLManager.getInstance().getActivity() != null) {
                    YLManager.getInstance().showFloat(YLManager.getInstance().getActivity());
                }
            }
        }
    }

    @Override
    public boolean isFeatureEnabled(String featureKey) {
        // Reports every feature key as disabled.
        return false;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /// Exits the game.
    ///
    /// For the PrideVio SDK a confirmation dialog is shown first; otherwise the channel's
    /// exit flow is used.
    ///
    /// @param activity The activity context for the exit operation
    @Override
    public void exitGame(Activity activity) {
        if (XJChannels.getInstance().isPrideVioSDK()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("温馨提示");
            builder.setMessage("确认要退出游戏吗？");
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Confirming calls onExit on this instance's callback; cancelling only
                    // dismisses the dialog.
                    sdkCallBack.onExit();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        } else {
            XJChannels.getInstance().exitGame(new ExitCallBack() {
                @Override
                public void exit() {
                    // The channel exit path uses the callback held by YLManager, which initialize
                    // set to the same object.
                    YLManager.getInstance().sdkCallBack.onExit();
                }
            });
        }
    }

    /// Starts a payment, either through the channel SDK or through the SDK's own payment page.
    /// - Parameter params: Payment parameters
    @Override
    public void pay(final Activity activity, final YLPayParams params) {
        // Channel payment is used only outside the PrideVio SDK and when ofipay is not 1. That path
        // does not check for a logged-in user itself.
        if (!XJChannels.getInstance().isPrideVioSDK() && YLManager.getInstance().getPackageDetailBean().getOfipay() != 1) {
            // Refreshes the channel user data first. The server then creates an order for the
            // stored channel id, and the channel SDK pays it.
            XJChannels.getInstance().modifyUserData(YLManager.getInstance().getChannelUserData());
            SdkPresenter sdk = new SdkPresenter();
            sdk.startPayWithChannel(params, YLManager.getInstance().getChannelId(), new PayCallback() {
                @Override
                public void onChannelCreateOrder(PayBean payBean) {
                    // Each channel payment gets its own status callback, bound to this order's
                    // PayBean for any later verification.
                    XJChannels.getInstance().pay(params, payBean, createPayStatusCallback(payBean));
                }

                @Override
                public void onFailure(String error) {
                    Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // SDK payment needs a logged-in user. Without one, a toast is shown and nothing is
            // reported to the game.
            if (YLManager.getInstance().getUserBean() == null) {
                ToastUtils.toastShow(activity, "请先登录游戏");
                return;
            }
            // A null activity or null params makes this branch do nothing.
            if (activity != null && params != null) {
                PayProcessor payProcessor = new PayProcessor(activity);
                payProcessor.pay(params);
            }
        }

    }

    /// Handles payment verification status.
    /// This method determines the appropriate action based on the verification status code.
    /// @param status The verification status code (0: show the pay page, 1: verify the order first)
    /// @param payBean The payment bean
    public void handleVerification(int status, String orderId, PayBean payBean) {
        // Any status other than 0 or 1 is ignored.
        if (status == 0) {
            showPayPage(payBean);
        } else if (status == 1) {
            verifyPayment(orderId,payBean);
        }
    }

    /// Verifies payment using the given order ID.
    public void verifyPayment(String orderId, PayBean payBean) {
        SdkPresenter sdk = new SdkPresenter();
        // Sends the stored channel id and name with the order, so loginWithChannel must have set
        // them first.
        sdk.startPayWithOrder(YLManager.getInstance().getChannelId(), YLManager.getInstance().getChannelName(),orderId,payBean,new PayCallback() {
            @Override
            public void onChannelOrderNotify(PayBean result) {
                // Only a pay_status of 1 opens the page. Any other result ends here with nothing
                // reported.
                if (result.getPay_status() == 1) {
                    showPayPage(payBean);
                }

            }

        });
    }

    /// Opens the SDK's payment page for the given order.
    /// @param payBean The payment bean containing all payment information
    public void showPayPage(PayBean payBean) {
        // Uses YLManager's current activity, not one passed in, and starts polling for this order.
        PayProcessor payProcessor = new PayProcessor(YLManager.getInstance().getActivity());
        payProcessor.startOrderPolling(payBean);
    }

    @Override
    public void subscriptionProductStatus(Activity activity, YLPayParams params, StatusCallBack status) {
        XJChannels.getInstance().subscriptionProductStatus(activity, params, status);
    }

    /// Routes to the appropriate tracking method based on the data type in the provided YLUserExtraData.
    /// - Parameter data: User extra data containing game role information
    @Override
    public void reportRoleData(Activity activity, YLUserExtraData data) {
        if (YLManager.getInstance().getUserBean() == null) {
            ToastUtils.toastShow(activity,"please login frist");
            return;
        }
        // Used only for the role log below; the other requests each create a fresh presenter, as
        // the comment further down explains.
        RoleEventListener roleEventListener = new SdkPresenter();
        // If the reported uid differs from the logged-in uid, the switch dialog shows a warning.
        // Whitelisted users (is_white other than 0) skip this check.
        if (!YLManager.getInstance().getUserBean().getUid().equals(data.getUid()) && YLManager.getInstance().getUserBean().getIs_white() == 0) {
            // Only shows a warning; the data is still stored and reported below.
            // accountSwitchDialog is created by login, so login must come first.
            accountSwitchDialog.showWithMessage(data.getUid());
        }
        // Stored before the type checks, so anything reading YLManager afterwards sees this role.
        YLManager.getInstance().setYLUserExtraData(data);
        // dataType 2 logs role creation. dataType 3 logs entering the game, loads shop details and
        // shows the enter_game popup. dataType 4 logs a level-up and shows the role_up popup.
        // Other types get only the shared reporting below.
        if (data.getDataType() == 2) {
            XJSDK.getInstance().creatingRole(data);
        } else if (data.getDataType() == 4) {
            XJSDK.getInstance().levelLog(data);
            PopupManager.getInstance().show(YLManager.getInstance().getPackageDetailBean().getPopup_config().getRole_up());
        } else if (data.getDataType() == 3) {
            XJSDK.getInstance().loginRole(data);
            // Each request with an answer to apply has a presenter of its own: a presenter keeps one
            // view per group, so a shared one hands the answer to the view of a later call.
            new SdkPresenter().loadShopDetail(data, new GameConfigView() {

                @Override
                public void onShopDetail(ShopDetailBean detailBean) {
                    YLManager.getInstance().setShopDetailBean(detailBean);
                }
            });
            PopupManager.getInstance().show(YLManager.getInstance().getPackageDetailBean().getPopup_config().getEnter_game());
        }
        // Sent for every dataType, with an empty view because no answer is used.
        roleEventListener.reportRoleLog(data, new GameConfigView() {
        });
        // Red envelopes are loaded only when the user's redpack_popup flag is 1.
        if (YLManager.getInstance().getUserBean().getRedpack_popup() == 1) {
            new SdkPresenter().loadRedEnvelope(data, new GameConfigView(){



                @Override
                public void onRedEnvelope(RedEnvelopeBean bean) {
                    YLManager.getInstance().setRedEnvelopeList(bean);
                }
            });
        }
        // The pop-float status is fetched only while isFirstClickFloatView is set. A status of 1
        // turns the red dot on, and any other value turns it off.
        if (YLManager.getInstance().isFirstClickFloatView) {
            new SdkPresenter().loadPopFloatView(data, new GameConfigView() {
                @Override
                public void onPopFloatView(PopFloatViewBean popFloatViewBean) {
                    YLManager.getInstance().updateRedDotStatus(popFloatViewBean.getStatus() == 1);
                }
            });
        }
    }

    @Override
    public void openCustomerService(Activity activity,YLUserExtraData data) {
        // The extra data is ignored, and customer service always opens with the fixed argument 1.
        YLManager.getInstance().openCustomerService(activity,1);
    }

    @Override
    public void openTapTapReview() {
        XJADs.getInstance().openTapTapReview();
    }

    /// Switches the game server: reports a logout, then the current user as logged in again.
    @Override
    public void switchServer(Activity activity) {
        // A server switch is reported as 12. The login result is then rebuilt from the stored
        // user, so a logged-in user is required.
        sdkCallBack.onLogoutResult(12);
        UserBean userBean = YLManager.getInstance().getUserBean();
        // Built with the same fields as loginWithChannel's token: code 0, uid, username, sign,
        // zone, and reg_cppfid as the cppf id.
        YJToken token = new YJToken();
        token.setCode(0);
        token.setUserID(userBean.getUid());
        token.setUsername(userBean.getUsername());
        token.setSign(userBean.getSign());
        token.setZone(userBean.getZone());
        token.setCppfID(userBean.getReg_cppfid());
        YLManager.getInstance().sdkCallBack.onLoginResult(token);
        XJADs.getInstance().onAccountLogin(userBean.getUid());

    }

    @Override
    public void showRewardAd(ADParams params, ADCallback callback) {
        // Data notifications from the ad SDK are dropped.
        XJADs.getInstance().showRewardVideoAd(params, callback, new ADDataCallBack() {
            @Override
            public void sdkNotify(String key, String value) {

            }
        });
    }

    /// Handles the logout flow and clears local session state.
    @Override
    public void onLogout(Activity activity) {
        // Reopens the showSdkLogin gate at once instead of waiting for the scheduled reset.
        this.needsLogin = true; // 更新登陆状态
        // Channel logins (not PrideVio, and ofilog not 1) hand logout to the channel SDK.
        // Otherwise local state is cleared here and 11 is reported directly.
        if (!XJChannels.getInstance().isPrideVioSDK() && YLManager.getInstance().getPackageDetailBean().getOfilog()!=1) {
            XJChannels.getInstance().switchAccountLogin();
        } else {
            YLManager.getInstance().clear();
            YLManager.getInstance().hideFloat();
            // 取消心跳
            ThreadPoolUtil.cancelHeartbeat();
            sdkCallBack.onLogoutResult(11);
        }
        // The ad plugins are told in both branches.
        XJADs.getInstance().switchAccountLogin();
    }

    /// Clears local session state and starts a new login.
    @Override
    public void onSwitchAccount(Activity activity) {
        this.needsLogin = true; // 更新登陆状态
        if (!XJChannels.getInstance().isPrideVioSDK() && YLManager.getInstance().getPackageDetailBean().getOfilog()!=1) {
            XJChannels.getInstance().switchAccountLogin();
        } else {
            YLManager.getInstance().clear();
            YLManager.getInstance().hideFloat();
            // 取消心跳
            ThreadPoolUtil.cancelHeartbeat();
            // A new login starts before 10 is reported to the game.
            login(activity);
            sdkCallBack.onLogoutResult(10);
        }
        // As in onLogout, the ad plugins are told whichever branch ran.
        XJADs.getInstance().switchAccountLogin();

    }

    /// Returns the user's age from the authentication data.
    @Override
    public int getUserAge() {
        // Requires a logged-in user with auth data, because getUserBean and getAuth are read
        // without checks.
        return YLManager.getInstance().getUserBean().getAuth().getAge();
    }

    /// Returns the promotion ID.
    @Override
    public String getPromotionId() {
        return YLManager.getInstance().getPromotionId();
    }

    @Override
    public String getOAID() {
        return AppInfoUtil.getOaid();
    }

    /// Requests account cancellation and logs out once it succeeds.
    @Override
    public void cancelAccount() {
        SdkPresenter sdk = new SdkPresenter();
        sdk.accountCancellation(new PayListener() {
            @Override
            public void onAccountCancellation() {
                Toast.makeText(YLManager.getInstance().getActivity(),"注销成功",Toast.LENGTH_SHORT).show();
                // Once the server confirms, logs out through YJAPI using YLManager's current
                // activity.
                YJAPI.getInstance().logout(YLManager.getInstance().getActivity());
            }

        });
    }

    /// Opens the community page for the given scene.
    @Override
    public void openCommunityWithParams(Activity activity, XJCommunityParams params) {
        Intent intent = new Intent(activity, CommunityActivity.class);
        // Only the scene id is passed on to CommunityActivity.
        intent.putExtra("sceneId",params.getSceneId());
        activity.startActivity(intent);
    }

    /// Shares a message link.
    @Override
    public void shareLink(Activity activity, XJShareUserExtraData shareUserExtraData) {
        // Overwrites the content type on the caller's object before sharing; shareImage does the
        // same with IMAGE. The completion callback does nothing.
        shareUserExtraData.setShareContentType(ShareContentType.MESSAGE);
        XJADs.getInstance().shareUrl(activity, shareUserExtraData, new MethodPasserCallback() {
            @Override
            public void onPass() {

            }
        });
    }

    /// Shares an image.
    @Override
    public void shareImage(Activity activity, XJShareUserExtraData shareUserExtraData) {
        shareUserExtraData.setShareContentType(ShareContentType.IMAGE);
        XJADs.getInstance().shareUrl(activity, shareUserExtraData, new MethodPasserCallback() {
            @Override
            public void onPass() {

            }
        });
    }

    @Override
    public void setScreenOrientation(int orientation) {
        Activity activity = YLManager.getInstance().getActivity();
        if (activity != null) {
            // OrientationUtil maps the game's orientation value. Nothing happens before an
            // activity has been set.
            activity.setRequestedOrientation(OrientationUtil.toRequestedOrientation(orientation));
        }
    }

    @Override
    public boolean hasPermission(String permission) {
        // Checks against the context from AppInfoUtil, so no activity is needed.
        return PermissionHelper.checkPermission(AppInfoUtil.getContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    /// Hands the Douyin return (the intent that opened the activity) to the sign-in plugin.
    @Override
    public void handleIntent(Activity activity) {
        // Stores the activity first, so the Douyin handler works with the current one.
        YLManager.getInstance().setActivity(activity);
        LoginManager.getInstance().handleDouyinScheme();
    }


    /// Returns the package ID.
    @Override
    public String getPkgId() {
        return DeviceIdManager.getInstance().getPkgId();
    }

    /// Returns a device identifier, computed once from the available device information and then cached.
    @Override
    public String getDeviceId() {
        // A stored non-empty id is always returned, so the id is computed only while the
        // preferences hold none.
        if (SharedPreferencesUtil.getDeviceId().length() > 0) {
            return SharedPreferencesUtil.getDeviceId();
        } else {
            // Priority order: the OAID when it is non-empty and not all zeros, then the configured
            // device id, then the hardware id. If all of these are empty, the Android ID remains.
            String deviceId = AppInfoUtil.getAndroidId();

            // The pattern "0+" matches strings made only of zeros, such as "0000", and such an
            // OAID is skipped.
            if (!TextUtils.isEmpty(AppInfoUtil.getOaid()) && !AppInfoUtil.getOaid().matches("0+")) {
                deviceId = AppInfoUtil.getOaid();
            } else if (!TextUtils.isEmpty(DeviceIdManager.getInstance().getConfigDeviceId())) {
                deviceId = DeviceIdManager.getInstance().getConfigDeviceId();
            } else if (!TextUtils.isEmpty(AppInfoUtil.getHardwareId())) {
                deviceId = AppInfoUtil.getHardwareId();
            }
            // Saved even when the result is empty; the length check above then fails, and the next
            // call computes the id again.
            SharedPreferencesUtil.saveDeviceId(deviceId);
            return deviceId;
        }
    }

    /// Checks if a user is logged in.
    @Override
    public boolean isLoggedIn() {
        // Reads the userBean field directly, so the result is true exactly when a user is stored.
        if (YLManager.getInstance().userBean != null) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void addChannelRecoveryViewCallback(MethodPasserCallback callback) {
        XJChannels.getInstance().addChannelRecoveryViewCallback(callback);
    }

    @Override
    public void closeForumPage(String forumId) {
        XJChannels.getInstance().closeForumPage(forumId);
    }

    @Override
    public void openForumPage(String forumId) {
        XJChannels.getInstance().openForumPage(forumId);
    }

    @Override
    public YJAPI.SDKCallBack getSdkCallBack() {
        return sdkCallBack;
    }

    @Override
    public void requestPermissions(Activity activity, String message, PermissionHelper.GrantCallback grantCallback, PermissionHelper.DenyCallback denyCallback, String... permissions) {
        // Requests are keyed by message in the pending map, so a later request with the same
        // message replaces the earlier one.
        PermissionRequester.PermissionRequest request = new PermissionRequester.PermissionRequest(null, message, grantCallback, denyCallback, permissions);
        request.setActivity(activity);
        // Granted already: answered at once, nothing is asked.
        if (request.checkPermissions(activity)) {
            // The grant callback, when given, receives the message as the key.
            if (grantCallback != null) grantCallback.onPermissionsResult(message, permissions);
            return;
        }
        PermissionRequester.permissionRequests.put(message, request);
        // One permission is asked by PermissionsActivity, several by the activity itself; both
        // answers come back through onRequestPermissionsResult.
        if (permissions.length == 1) {
            // The extras "permission" and "prompt" carry the single permission name and the
            // message.
            activity.startActivity(new Intent(activity, PermissionsActivity.class).putExtra("permission", permissions[0]).putExtra("prompt", message));
        } else {
            // Passes the request's own requestCode, but onRequestPermissionsResult matches pending
            // requests by permission names, not by this code.
            ActivityCompat.requestPermissions(activity, request.permissionNames, request.requestCode);
        }
    }

    /// Sets the customer service support listener to handle customer service interactions.
    @Override
    public void setCustomerServiceListener(CustomerServiceListener listener) {
        XJADs.getInstance().setCustomerServiceListener(listener);
    }

    /// Reports monitoring events to the server.
    /// This method sends monitoring data.
    @Override
    public void reportMonitoring(XJMonitoringParams params) {
        SdkPresenter presenter = new SdkPresenter();
        // Nothing about the outcome is returned to the caller.
        presenter.reportMonitoring(params);
    }

    @Override
    public void registerGameTaskCallback(XJGameTaskCallback callback) {
        XJChannels.getInstance().registerGameTaskCallback(callback);
    }

    @Override
    public void onGameTaskNotify(Activity activity, XJGameTaskInfo info) {
        XJChannels.getInstance().onGameTaskNotify(activity, info);
    }

    public PayStatusCallBack createPayStatusCallback(PayBean payBean) {
        return new PayStatusCallBack() {
            @Override
            public void paySuccessful() {
                // Channel pay outcomes map to codes: success -153, failure -150, closed -1.
                YLManager.getInstance().sdkCallBack.onPayResult(-153);
            }

            @Override
            public void payFailed() {
                YLManager.getInstance().sdkCallBack.onPayResult(-150);
            }

            @Override
            public void closePay() {
                YLManager.getInstance().sdkCallBack.onPayResult(-1);
            }

            @Override
            public void verificationData(int code, String message) {
                // As in startLogin, the message goes in the order id position, here with this
                // order's PayBean.
                handleVerification(code, message,payBean);
            }
        };
    }

    public final void loginWithChannel(String channelId, String channelName, String channelData, LoginDataCallBack loginDataCallBack) {
        // Stored before the server call, so verifyPayment can later send the same channel id and
        // name.
        YLManager.getInstance().setChannelId(channelId);
        YLManager.getInstance().setChannelName(channelName);
        SdkPresenter sdk = new SdkPresenter();
        sdk.loginByChannel(channelId, channelName, channelData, new LoginView() {
            @Override
            public void onChannelLogin(UserBean userBean) {
                // Two behavior points surround the hand-off to the game: receiveData when the
                // server answers, and afferentCP after onLoginResult.
                reportPointPosition(channelName, "receiveData");
                YLManager.getInstance().setUserBean(userBean);
                YJToken token = new YJToken();
                token.setCode(0);
                token.setUserID(userBean.getUid());
                token.setUsername(userBean.getUsername());
                token.setSign(userBean.getSign());
                token.setZone(userBean.getZone());
                token.setCppfID(userBean.getReg_cppfid());
                YLManager.getInstance().sdkCallBack.onLoginResult(token);
                reportPointPosition(channelName, "afferentCP");
                // Only the four-argument loginData supplies this callback. It receives JSON with
                // openId set to the username and accessToken from the channel data. A
                // JSONException is only printed.
                if (loginDataCallBack != null) {
                    try {
                        JSONObject jsonRetDataObject = new JSONObject();
                        jsonRetDataObject.put("openId", userBean.getUsername());
                        jsonRetDataObject.put("accessToken", userBean.getChannelData().getAccessToken());
                        loginDataCallBack.userUidReturn(jsonRetDataObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Shows the after-notice dialog when its state is 1; failing that, shows the
                // after_login popup when event_notice_status is 1. It never shows both.
                if (YLManager.getInstance().getPackageDetailBean().getAfter_notice().getState() == 1) {
                    new AfterNoticeDialog(YLManager.getInstance().getActivity()).show();
                } else if (YLManager.getInstance().getPackageDetailBean().getEvent_notice_status() == 1) {
                    PopupManager.getInstance().show(YLManager.getInstance().getPackageDetailBean().getPopup_config().getAfter_login());
                }
            }

            @Override
            public void onFailure(String message) {
                // A failure only shows a toast, and the game gets no login result.
                Toast.makeText(YLManager.getInstance().getActivity(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The event key (the channel name) keys the "behavior" event.
     */
    public final void reportPointPosition(String eventKey, String pointPosition) {
        // Each call sends a single point_position entry under the "behavior" type.
        HashMap<String, String> data = new HashMap<>();
        data.put("point_position", pointPosition);
        SdkPresenter sdk = new SdkPresenter();
        sdk.monitorEvent("behavior", eventKey, data);
    }

    public final void initChannelSdk(Activity activity) {
        XJSDK.getInstance().initChannel(activity, true, new ReportData() {
            @Override
            public void report(String key, HashMap<String, String> map) {
                // Reports from the channel SDK are sent on as behavior events under their own key.
                new SdkPresenter().monitorEvent("behavior",key,map);
            }

            @Override
            public void subcontractRequest(String channelId) {
                // Checks the package details for null first. Vivo activation is requested only
                // when vivo_actived is 1, and its answer goes to an empty view.
                if (YLManager.getInstance().getPackageDetailBean() != null && YLManager.getInstance().getPackageDetailBean().getVivo_actived()==1) {
                    SdkPresenter sdk = new SdkPresenter();
                    sdk.loadVIVOActived(new GameConfigView() {
                    });
                }
            }

        }, DeviceIdManager.getInstance().getAppId(),DeviceIdManager.getInstance().getAppKey());
    }

    public final void initMediaSdk(Activity activity) {
        // The media SDK starts only when YLManager accepts the statistics SDK type, and it is
        // given the app id, the key and the OAID.
        if (YLManager.getInstance().isInitMediaSDK(XJStatistics.getInstance().sdkType())) {
            XJSDK.getInstance().initMediaSDK(activity, true, new ReportData() {
                @Override
                public void report(String s, HashMap<String, String> map) {
                    SdkPresenter presenter = new SdkPresenter();
                    // Media reports use the "mediaReport" event type instead of "behavior".
                    presenter.monitorEvent("mediaReport",s,map);
                }

            },DeviceIdManager.getInstance().getAppId(),DeviceIdManager.getInstance().getAppKey(), AppInfoUtil.getOaid());
        }
    }

}
