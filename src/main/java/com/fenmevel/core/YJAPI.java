package com.fenmevel.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.fenmevel.core.common.Log;
import com.pridevio.AppInfoUtil;
import com.pridevio.GameSdk;
import com.pridevio.PermissionHelper;
import com.pridevio.sdk.ADParams;
import com.pridevio.sdk.XJCommunityParams;
import com.pridevio.sdk.XJGameTaskInfo;
import com.pridevio.sdk.XJMonitoringParams;
import com.pridevio.sdk.bean.XJShareUserExtraData;
import com.pridevio.sdk.callback.ADCallback;
import com.pridevio.sdk.callback.MethodPasserCallback;
import com.pridevio.sdk.callback.StatusCallBack;
import com.pridevio.sdk.callback.XJGameTaskCallback;
import com.pridevio.sdk.listener.CustomerServiceListener;

/**
 * 服务入口
 */
public class YJAPI {

    /**
     * Created lazily by getInstance(); callers always reach it through that method.
     */
    private static YJAPI singleton = null;

    public interface SDKCallBack {
        void onInitResult(int code);

        void onLoginResult(YJToken token);

        /**
         * Default no-op, so implementations need not handle login failures.
         */
        default void onLoginFAILEDResult(int code) {
        }

        void onPayResult(int code);

        void onExit();

        void onLogoutResult(int code);
    }

    /**
     * The presenter is fixed at construction; every public method below only forwards to it.
     */
    private YJAPI() {
        mPresenter = new GameSdkImpl();
    }

    /**
     * The class lock makes first creation race-free, and the same instance is returned for the
     * life of the process.
     */
    public static YJAPI getInstance() {
        synchronized (YJAPI.class) {
            if (singleton == null) {
                singleton = new YJAPI();
            }
        }
        return singleton;
    }

    /**
     * This "= null" initializer runs before the constructor body, so it does not overwrite the
     * presenter assigned in the constructor.
     */
    private GameSdk mPresenter = null;

    /**
     * SDK初始化入口
     * @param activity Activity
     * @param sdkCallBack SDKCallBack
     */
    public void initSDK(Activity activity, SDKCallBack sdkCallBack) {
        // Results of initialisation, login, pay, exit and logout come back through this
        // SDKCallBack.
        mPresenter.initialize(activity, sdkCallBack);
    }

    public GameSdk getmPresenter() {
        return mPresenter;
    }

    // 无操作
    public void setLogDebug(boolean isLogDebug) {
    }

    /**
     * 申请权限
     * @param activity                activity
     * @param permissionResultCallback
     */
    public void requestPermission(Activity activity, int requestCode, PermissionResultCallback permissionResultCallback, String...permission) {
        // With a null callback a null listener is passed on, so permission results are not
        // reported back to the caller.
        PermissionHelper.PermissionListener listen = null;
        if (permissionResultCallback != null) {
            listen = new PermissionHelper.PermissionListener() {
                @Override
                public void onResult(String s, String... strings) {
                    // The request code travels as a string (String.valueOf below); Integer.valueOf
                    // turns it back into an int and throws NumberFormatException if s is not
                    // numeric.
                    permissionResultCallback.onResult(Integer.valueOf(s));
                }
            };
        }

        // The fourth argument is always null from this entry point.
        mPresenter.requestPermissions(activity, String.valueOf(requestCode), listen, null, permission);
    }

    public interface PermissionResultCallback {
        void onResult(int requestCode);
    }

    /**
     * 判断是否有该权限
     * @param permission 权限名
     * @return false：没有该权限 true：已有该权限
     */
    public boolean hasPermission(String permission) {
        return mPresenter.hasPermission(permission);
    }

    /**
     * 获取登录Token, 当服务器验证好时, 通过 login 回调方法返回
     * @param activity Activity
     */
    public synchronized void login(Activity activity) {
        // A repeated tap inside the fast-click interval is dropped with no callback, so callers
        // get no login result for it.
        if (AppInfoUtil.isFastClick(activity)) {
            return;
        }
        // Login and pay are synchronized on this instance, so their click checks and hand-off
        // never run at the same time.
        mPresenter.login(activity);
    }

    /**
     * 打开社区
     * @param activity Activity
     */
    public void openCommunity(Activity activity) {
        mPresenter.openCommunity(activity);
    }

    /**
     * 打开社区
     * @param activity Activity
     * @param params XJCommunityParams
     */
    public void openCommunity(Activity activity, XJCommunityParams params) {
        mPresenter.openCommunityWithParams(activity, params);
    }

    /**
     * 注销账号
     */
    public void deleteAccount() {
        mPresenter.cancelAccount();
    }

    /**
     * 退出登录
     * @param activity Activity
     */
    public void logout(Activity activity) {
        mPresenter.onLogout(activity);
    }

    /**
     * 切换游戏服务器, 返回到区服页面
     * @param activity Activity
     */
    public void switchServer(Activity activity) {
        mPresenter.switchServer(activity);
    }

    /**
     * 切换账号, 使用账号重新登录
     * @param activity Activity
     */
    public void switchAccount(Activity activity) {
        mPresenter.onSwitchAccount(activity);
    }

    /**
     * 关闭论坛页面
     * @param id 论坛ID
     */
    public void closeForumPage(String id) {
        mPresenter.closeForumPage(id);
    }

    /**
     * 打开论坛页面
     * @param id 论坛ID
     */
    public void openForumPage(String id) {
        mPresenter.openForumPage(id);
    }


    /**
     * 游戏支付
     * @param activity Activity
     * @param YLPayParams 参与参考 {@link YLPayParams}
     */
    public synchronized void pay(final Activity activity, final YLPayParams YLPayParams) {
        // Same debounce as login; a dropped payment only logs a warning and never reaches
        // onPayResult.
        if (AppInfoUtil.isFastClick(activity)) {
            Log.w("click interval is fast");
            return;
        }
        mPresenter.pay(activity, YLPayParams);
    }

    /**
     * 游戏分享消息
     * @param activity        Activity
     * @param XjUserExtraData 参数 {@link XJShareUserExtraData}
     */
    public void shareMessage(Activity activity, XJShareUserExtraData XjUserExtraData) {
        mPresenter.shareLink(activity, XjUserExtraData);
    }

    /**
     * 设置游戏配置 设置游戏页面的横竖屏
     * @param screenOrientation 横竖屏标识
     *                          {@link YJAPI#SCREEN_ORIENTATION_PORTRAIT #SCREEN_ORIENTATION_LANDSCAPE #SCREEN_ORIENTATION_AUTO}
     */
    public void setScreenOrientation(int screenOrientation) {
        // Expects one of the SCREEN_ORIENTATION_* values: 0 portrait, 1 landscape, 2 auto.
        mPresenter.setScreenOrientation(screenOrientation);
    }

    /**
     * 打开用户反馈页 (客服中心)
     * @param activity Activity
     * @param YLUserExtraData YLUserExtraData
     */
    public void openCustomerService(Activity activity, final YLUserExtraData YLUserExtraData) {
        mPresenter.openCustomerService(activity, YLUserExtraData);
    }


    // 横屏
    public static final int SCREEN_ORIENTATION_LANDSCAPE = 1;
    // 竖屏
    public static final int SCREEN_ORIENTATION_PORTRAIT = 0;
    // 自动横竖屏
    public static final int SCREEN_ORIENTATION_AUTO = 2;

    /**
     * 游戏分享图片
     * @param activity        Activity
     * @param XjUserExtraData 参数 {@link XJShareUserExtraData}
     */
    public void shareImage(Activity activity, XJShareUserExtraData XjUserExtraData) {
        mPresenter.shareImage(activity, XjUserExtraData);
    }

    /**
     * 展示激励视频广告
     * @param adParams   adParams
     * @param adCallback adCallback
     */
    public void showRewardVideoAd(ADParams adParams, ADCallback adCallback) {
        mPresenter.showRewardAd(adParams, adCallback);
    }

    /**
     * 返回游戏当前的角色信息
     * @param activity activity
     * @param YLUserExtraData YLUserExtraData
     */
    public void submitExtendData(Activity activity, YLUserExtraData YLUserExtraData) {
        mPresenter.reportRoleData(activity, YLUserExtraData);
    }

    /**
     * 监控敏感用词
     * @param XJMonitoringParams chatMonitoringParams
     */
    public void chatMonitoring(XJMonitoringParams XJMonitoringParams) {
        mPresenter.reportMonitoring(XJMonitoringParams);
    }

    /**
     * 页面生命周期
     *
     * @param activity Activity
     */
    public void onStart(Activity activity) {
        mPresenter.onStart(activity);
    }

    /**
     * 切换游戏横竖屏时需要回调此方法
     *
     * @param activity Activity
     */
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        mPresenter.onConfigurationChanged(activity, newConfig);
    }

    /**
     * 页面生命周期
     *
     * @param activity Activity
     */
    public void onNewIntent(Activity activity, Intent intent) {
        mPresenter.onNewIntent(activity, intent);
    }

    /**
     * 页面生命周期
     *
     * @param activity Activity
     */
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        mPresenter.onCreate(activity, savedInstanceState);
    }

    /**
     * 游戏获取OAID
     */
    public String getOAID() {
        return mPresenter.getOAID();
    }

    /**
     * 获取媒体ID
     * @return promotionId
     */
    public String getPromotionId() {
        return mPresenter.getPromotionId();
    }

    /**
     * 获取包ID
     * @return
     */
    public String getPkgId() {
        return mPresenter.getPkgId();
    }

    /**
     * 获取配置后的Context
     * @param context context
     */
    public Context getConfigurationContext(Context context) {
        return mPresenter.wrapContext(context);
    }

    /**
     * 获取用户年龄
     * @return  age
     */
    public int getAge() {
        return mPresenter.getUserAge();
    }

    /**
     * 处理三方跳转
     *
     * @param context context
     */
    public void handleIntent(Activity context) {
        mPresenter.handleIntent(context);
    }

    /**
     * 打开TapTap评论页
     */
    public void openTapTapReview() {
        mPresenter.openTapTapReview();
    }

    /**
     * 获取唯一设备号
     * @return
     */
    public String getDevId() {
        return mPresenter.getDeviceId();
    }


    /**
     * 是否已登录
     * @return
     */
    public boolean isLogged() {
        return mPresenter.isLoggedIn();
    }

    /**
     * 添加回到游戏View的回调方法
     * @param methodPasserCallback methodPasserCallback
     */
    public void addChannelRecoveryViewCallback(MethodPasserCallback methodPasserCallback) {
        mPresenter.addChannelRecoveryViewCallback(methodPasserCallback);
    }

    /**
     * 页面生命周期
     *
     * @param activity Activity
     */
    public void onRestart(Activity activity) {
        mPresenter.onRestart(activity);
    }

    /**
     * 游戏任务监听【游戏内】
     *
     * @param activity Activity
     * @param  XJGameTaskInfo xjGameTaskInfo
     */
    public void onGameTaskNotify(Activity activity, XJGameTaskInfo xjGameTaskInfo) {
        mPresenter.onGameTaskNotify(activity, xjGameTaskInfo);
    }

    /**
     * 注册游戏任务监听
     * @param xjGameTaskCallback XJGameTaskCallback
     */
    public void registerGameTaskCallback(XJGameTaskCallback xjGameTaskCallback) {
        mPresenter.registerGameTaskCallback(xjGameTaskCallback);
    }

    /**
     * 页面生命周期
     *
     * @param activity Activity
     */
    public void onPause(Activity activity) {
        mPresenter.onPause(activity);
    }

    /**
     * 页面生命周期
     *
     * @param activity Activity
     */
    public void onResume(Activity activity) {
        mPresenter.onResume(activity);
    }

    /**
     * 页面生命周期
     *
     * @param  requestCode requestCode
     * @param  permissions permissions
     * @param  grantResults grantResults
     * @param activity Activity
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                           int[] grantResults) {
        mPresenter.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * 页面生命周期
     *
     * @param activity Activity
     */
    public void onSaveInstanceState(final Activity activity, Bundle outState) {
        mPresenter.saveInstanceState(activity, outState);
    }

    /**
     * 页面生命周期
     *
     * @param activity Activity
     * @param  outState outState
     */
    public void onRestoreInstanceState(final Activity activity, Bundle outState) {
        mPresenter.onRestoreInstanceState(activity, outState);
    }

    /**
     * 页面生命周期
     *
     * @param  requestCode requestCode
     * @param  resultCode resultCode
     * @param  data data
     * @param activity Activity
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        mPresenter.onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * 退出游戏或者回到登录界面时时，需要回调此方法
     *
     * @param activity Activity
     */
    public void exit(Activity activity) {
        mPresenter.exitGame(activity);
    }

    /**
     * 页面生命周期
     *
     * @param activity Activity
     */
    public void onStop(Activity activity) {
        mPresenter.onStop(activity);
    }

    /**
     * 页面生命周期
     *
     * @param activity Activity
     */
    public void onDestroy(Activity activity) {
        mPresenter.onDestroy(activity);
    }

    /**
     * 注册在线客服监听
     */
    public void addCustomerServiceListener(CustomerServiceListener customerServiceListener) {
        mPresenter.setCustomerServiceListener(customerServiceListener);
    }

    /**
     * 查询游戏商品是否已开通
     * @param YLPayParams YLPayParams
     * @param statusCallBack StatusCallBack
     */
    public void subscriptionProductStatus(Activity activity, YLPayParams YLPayParams, StatusCallBack statusCallBack) {
        mPresenter.subscriptionProductStatus(activity, YLPayParams, statusCallBack);
    }
}
