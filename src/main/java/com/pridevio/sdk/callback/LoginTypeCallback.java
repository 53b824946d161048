/*
 * Callback with one method for each login outcome or step. Each has an empty default body, so
 * implementers override only the ones they need.
 */
package com.pridevio.sdk.callback;

public interface LoginTypeCallback {

    default void onTokenSuccessResult(String deviceToken,String operatorType){}

    default void onWXLoginSuccessResult(String accessToken,String openId){}

    default void onDYLoginSuccessResult(String douyinToken, LoginDataCallBack loginDataCallBack){}

    default void onDYHandleScheme(boolean isLogin,String accountId,MethodPasserCallback methodPasserCallback){}

    default void ordinaryPhoneLogin(){}
}
