/*
 * Declares one generic callback, onApiCall, which receives a method name and a typed argument,
 * together with string constants that name those methods. Each constant's value is its own name in
 * camel case: GET_MESSAGE_INFO is getMessageInfo and SEND_CODE2_PHONE is sendCode2Phone. An
 * implementation can therefore compare methodName against these constants.
 */
package com.pridevio;

public interface ApiActions<T> {

    /**
     * T is fixed for each implementation, so every method name that reaches one implementation
     * comes with the same argument type; calls can be told apart only by methodName.
     */
    void onApiCall(String methodName, T args);

    String GET_MESSAGE_INFO = "getMessageInfo";
    String UPDATE_MSG_READ_STATE = "updateMsgReadState";
    String GET_GIFT_INFO = "getGiftInfo";
    String GET_GIFT_CODE = "getGiftCode";


    /**
     * This block and the ones below it cover password recovery, registration, login, real-name
     * checks, orders and payments, reporting and logout; their order has no effect on lookups.
     */
    String GET_FIND_PASSWORD_VERIFICATION_CODE = "getFindPasswordVerificationCode";
    String VERIFY_FIND_PASSWORD_VERIFICATION_CODE = "verifyFindPasswordVerificationCode";
    String FIND_PASSWORD = "findPassword";
    String GET_REGISTER_VERIFICATION_CODE = "getRegisterVerificationCode";
    String SEND_CODE2_PHONE = "sendCode2Phone";
    String GET_BOUND_PHONE_ACCOUNT_LIST = "getBoundPhoneAccountList";
    String REGISTER_BY_PHONE = "registerByPhone";
    String REGISTER_BY_ACCOUNT = "registerByAccount";
    String GET_ANNOUNCEMENT = "getAnnouncement";
    String GET_REAL_NAME_VERIFIED_STATE = "getRealNameVerifiedState";
    String LOGIN_AND_REG_WITH_PHONE = "loginAndRegWithPhone";
    String LOGIN_AND_REG_WITH_PHONE_CODE = "loginAndRegWithPhoneCode";
    String NPPA_REAL_NAME_VERIFY = "nppaRealNameVerify";
    String NPPA_REAL_NAME_QUERY = "nppaRealNameQuery";
    String NPPA_SUBMIT_ACTION = "nppaSubmitAction";
    String CHECK_VERSION_UPDATE = "checkVersionUpdate";
    String GET_LOGIN_TYPE = "getLoginType";
    String LOGIN = "login";
    String THIRD_PARTY_AUTO_LOGIN = "thirdPartyAutoLogin";
    String ORDER = "order";
    String PAY = "pay";
    String UPLOADS_ALIPAY_INFO = "uploadsAlipayInfo";
    String UPLOADS_WECHAT_INFO = "uploadsWechatInfo";
    String UPLOADS_UPMP_ORDER_INFO = "uploadsUpmpOrderInfo";
    String PLATFORM_PAY = "platformPay";
    String SUBMIT_PAY_DATA = "submitPayData";
    String SUPPORT_PAYMENT_METHOD = "supportPaymentMethod";
    String CHECK_PAY_STATE = "checkPayState";
    String TOKEN = "token";
    String GET_USER_STATUS = "getUserStatus";
    String SUBMIT_DATA2_SERVER = "submitData2Server";
    String GET_GAME_INFO = "getGameInfo";
    String HIDE_FLOAT_WIN = "hideFloatWin";
    String REPORT_LEVEL = "reportLevel";
    String REPORT_PAY_LEVEL = "reportPayLevel";
    String LOGOUT = "logout";
    String REAL_NAME = "realName";
    String GET_RANDOM_ACCOUNT = "getRandomAccount";
    String GET_BIND_PHONE_VERIFICATION_CODE = "getBindPhoneVerificationCode";
    String BIND_PHONE = "bindPhone";
    String MODIFY_PASSWORD = "modifyPassword";

}
