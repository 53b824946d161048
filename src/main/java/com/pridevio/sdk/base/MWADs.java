/*
 * Declares the optional hooks of an extension plugin, covering ads, sharing, customer service,
 * login, role events and lifecycle forwarding. Every method has an empty default body, so an
 * implementation overrides only what it supports and a call to any other hook returns without
 * doing anything. Callbacks passed to a hook that is not overridden are never invoked, so callers
 * must not wait on them.
 */
package com.pridevio.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.fenmevel.core.YLUserExtraData;
import com.pridevio.sdk.ADParams;
import com.pridevio.sdk.bean.MiddlewareParams;
import com.pridevio.sdk.bean.XJShareUserExtraData;
import com.pridevio.sdk.callback.ADCallback;
import com.pridevio.sdk.callback.ADDataCallBack;
import com.pridevio.sdk.callback.LoginTypeCallback;
import com.pridevio.sdk.callback.MethodPasserCallback;
import com.pridevio.sdk.listener.CustomerServiceListener;

public interface MWADs  extends MWPlugin {
    default void setADCallback(ADCallback adCallback){

    }

    default void setCustomerServiceListener(CustomerServiceListener listener) {

    }

    default void getCustomerServiceUnreadCount(boolean isLogin){

    }

    default void updateGame(){

    }
    /**
     * Plain-string share; the overload below takes an activity, a data object and a callback
     * instead.
     */
    default void shareUrl(String url, String title, String desc, String thumb){

    }

    //分享类渠道实现
    default void shareUrl(Activity activity, XJShareUserExtraData data, MethodPasserCallback callback) {

    }

    default void openTapTapReview() {

    }

    default void openCustomerService(Context context, YLUserExtraData data) {

    }

    /**
     * Both ad hooks take an ADCallback and an ADDataCallBack, and neither is called unless the
     * hook is overridden.
     */
    default void protocolAssignment(ADParams adParams,ADCallback adCallback,ADDataCallBack callBack){

    }

    default void registered(String userId, String method){

    }

    default void wxLogin(Activity activity, LoginTypeCallback callback) {

    }

    /**
     * The lifecycle hooks take the same arguments as the Activity methods of the same names.
     */
    default void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    default void onAccountLogin(String userId) {

    }

    default void switchAccountLogin(){

    }

    //以下视频广告可不实现
    default void showRewardVideoAd(ADParams adParams, ADCallback adCallback,ADDataCallBack callBack){

    }

    default void loginRole(YLUserExtraData extraData){

    }

    default void creatingRole(YLUserExtraData extraData){

    }

    default void levelLog(YLUserExtraData extraData){

    }

    /**
     * Hands the plugin the ReportData sink it can send events through.
     */
    default void init(Activity activity, ReportData reportData, MiddlewareParams params) {

    }

    default void onConfigurationChanged(Configuration newConfig) {

    }
    default void onRestoreInstanceState(Bundle savedState) {

    }

    default void onSaveInstanceState(Bundle outState) {

    }

    default void onNewIntent(Intent intent) {

    }

    default void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }
    default void onPay(String productName, String productId, String orderId, boolean isSuccess, int amount, String outTradeNo) {

    }

    //抖音实现
    default void dyLogin(Activity activity, LoginTypeCallback callback) {

    }
    //抖音实现
    default void dyHandleScheme(Activity activity, LoginTypeCallback callback) {

    }
    //抖音实现
    default void setDouYinAuthInfoDelegate(String accessToken, String scope, LoginTypeCallback callback) {

    }
    //一键登录功能实现
    default void phoneOauthLogin(Activity activity,LoginTypeCallback callback) {

    }
}
