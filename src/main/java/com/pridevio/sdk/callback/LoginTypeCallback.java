package com.pridevio.sdk.callback;

/**
 * Every method has an empty default body, so implementers override only the flows they handle.
 */
public interface LoginTypeCallback {

    default void onTokenSuccessResult(String deviceToken,String operatorType){}

    default void onWXLoginSuccessResult(String is_ordinary,String is_first_login){}

    default void onDYLoginSuccessResult(String douyinToken, LoginDataCallBack loginDataCallBack){}

    default void onDYHandleScheme(boolean isValid,String failMsg,MethodPasserCallback methodPasserCallback){}

    default void ordinaryPhoneLogin(){}
}
