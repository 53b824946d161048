/*
 * The whole surface of the SDK: session calls (login, pay, logout, switching, exit), reports, ads,
 * sharing, community and forum pages, permissions, read-only queries about the device and user,
 * and one method for each Activity lifecycle callback. Every call that touches the screen takes
 * the Activity to use.
 */
package com.pridevio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.fenmevel.core.YJAPI;
import com.fenmevel.core.YLPayParams;
import com.fenmevel.core.YLUserExtraData;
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
 * The SDK as YJAPI sees it (implemented by GameSdkImpl).
 */
public interface GameSdk {
    void initialize(Activity activity, YJAPI.SDKCallBack callback);

    /**
     * Session calls; each acts on the Activity passed in, except cancelAccount, which takes none.
     */
    void login(Activity activity);

    void pay(Activity activity, YLPayParams params);

    void onLogout(Activity activity);

    void onSwitchAccount(Activity activity);

    void switchServer(Activity activity);

    void cancelAccount();

    void exitGame(Activity activity);

    /**
     * Reporting: role data from the game, and monitoring params.
     */
    void reportRoleData(Activity activity, YLUserExtraData data);

    void reportMonitoring(XJMonitoringParams params);

    /**
     * The reward-ad result comes back through ADCallback rather than a return value.
     */
    void showRewardAd(ADParams params, ADCallback callback);

    void shareLink(Activity activity, XJShareUserExtraData shareUserExtraData);

    void shareImage(Activity activity, XJShareUserExtraData shareUserExtraData);

    void openCustomerService(Activity activity, YLUserExtraData data);

    void openCommunity(Activity activity);

    void openCommunityWithParams(Activity activity, XJCommunityParams params);

    void openTapTapReview();

    void openForumPage(String forumId);

    void closeForumPage(String forumId);

    /**
     * The subscription status is reported through StatusCallBack, not returned.
     */
    void subscriptionProductStatus(Activity activity, YLPayParams params, StatusCallBack status);

    /**
     * The game-task callback is registered here, while onGameTaskNotify passes task info in with
     * an Activity.
     */
    void registerGameTaskCallback(XJGameTaskCallback callback);

    void onGameTaskNotify(Activity activity, XJGameTaskInfo info);

    void addChannelRecoveryViewCallback(MethodPasserCallback callback);

    void setCustomerServiceListener(CustomerServiceListener listener);

    /**
     * The permissions come last, as varargs. The grant and deny callbacks are the PermissionHelper
     * types, so a DenyCallback returning true marks the denial as handled.
     */
    void requestPermissions(Activity activity, String message, PermissionHelper.GrantCallback grantCallback, PermissionHelper.DenyCallback denyCallback, String... permissions);

    /**
     * Answers at once for one permission, without prompting the user.
     */
    boolean hasPermission(String permission);

    void handleIntent(Activity activity);

    void setScreenOrientation(int orientation);

    /**
     * Read-only values about the device, the install and the user; none of them takes an Activity.
     */
    String getOAID();

    String getPromotionId();

    String getPkgId();

    String getDeviceId();

    int getUserAge();

    boolean isLoggedIn();

    boolean isFeatureEnabled(String featureKey);

    Context wrapContext(Context context);

    YJAPI.SDKCallBack getSdkCallBack();

    /**
     * From here on, each method matches an Activity callback by name and takes the same arguments,
     * with the Activity first.
     */
    void onCreate(Activity activity, Bundle savedInstanceState);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPostResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onBackPressed(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void saveInstanceState(Activity activity, Bundle outState);

    void onRestoreInstanceState(Activity activity, Bundle savedInstanceState);

    void onConfigurationChanged(Activity activity, Configuration newConfig);
}
