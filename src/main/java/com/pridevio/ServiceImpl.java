/*
 * Implements every platform request interface over one Retrofit RequestAPI. Each method builds its
 * own fields with params() and wraps them with the common device, app and user fields in
 * envkeydata(). Depending on the route, that text is passed bare or inside a map by query(), with
 * the user token added where the route takes it, and the call goes to send(). send() parses the
 * answer into a BaseBean of the expected result class and posts either the success lambda or
 * listener.onFailure to the main thread through one Handler. The class keeps no per-request state.
 */
package com.pridevio;

import android.os.Handler;
import android.os.Looper;

import com.fenmevel.core.YJAPI;
import com.fenmevel.core.YLManager;
import com.fenmevel.core.YLPayParams;
import com.fenmevel.core.YLUserExtraData;
import com.fenmevel.core.model.BaseBean;
import com.fenmevel.core.model.PackageDetailBean;
import com.fenmevel.core.model.PayBean;
import com.fenmevel.core.model.PayResultBean;
import com.fenmevel.core.model.RandomAccountBean;
import com.fenmevel.core.model.UserBean;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.pridevio.sdk.XJMonitoringParams;
import com.pridevio.sdk.base.BaseModel;
import com.pridevio.sdk.base.BaseOnDetailListener;
import com.pridevio.sdk.bean.CurrencyDataBean;
import com.pridevio.sdk.bean.HeartbeatEventBean;
import com.pridevio.sdk.bean.PopFloatViewBean;
import com.pridevio.sdk.bean.RedEnvelopeBean;
import com.pridevio.sdk.bean.ShopDetailBean;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.SortedMap;
import java.util.TreeMap;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The platform service: one request per method through RequestAPI. A request's parameters (the
 * common device and app fields plus its own, with any bean under "data") go as one JSON object,
 * Base64-encoded, in envkeydata; the token header carries the logged-in user's token. An answer
 * {"code":200,"msg":...,"result":{...}} hands its result to the success callback; any other code,
 * an HTTP error or no answer is a failure carrying the message, with the model number of its group.
 * Both reach the listener on the main thread.
 */
public class ServiceImpl extends BaseModel implements PermissionHelper, ApiRequester, MonitoringSink, RoleDataReporter, AccountApi, PrivacyService {
    /**
     * Model numbers of the groups in BasePresenterImpl.onFailure; reports and the privacy page have
     * no view waiting for a failure.
     */
    public static final int MODEL_PACKAGE = 0;
    /**
     * Each route passes one of these to send(), and it reaches listener.onFailure unchanged
     * together with the error code and message.
     */
    public static final int MODEL_LOGIN = 2001;
    public static final int MODEL_ACCOUNT = 3001;
    public static final int MODEL_PAY = 4001;
    public static final int MODEL_GAME = 5002;
    public static final int MODEL_REPORT = 6001;

    /**
     * Shared by all requests, both for serializing data objects and for parsing answers.
     */
    private static final Gson GSON = new Gson();
    /**
     * Bound to the main looper so every callback, success or failure, runs on the UI thread
     * whatever thread Retrofit answers on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ServiceImpl(int type) {
        super(type);
    }

    /**
     * Receives the parsed answer only after its code passed the check in send(); the lambdas here
     * pick the result out or ignore it.
     */
    private interface Success<T> {
        void onSuccess(BaseBean<T> bean);
    }

    /**
     * Reads arguments as key, value pairs: params("username", "a", "password", "b") gives
     * {password=b, username=a}, sorted by key. An odd count throws ArrayIndexOutOfBoundsException,
     * a non-String key throws ClassCastException, and a repeated key keeps the last value.
     */
    private static SortedMap<String, Object> params(Object... keyValues) {
        SortedMap<String, Object> map = new TreeMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /**
     * The common fields, then own, then data (a bean or map, as JSON) under "data"; Base64 of the
     * JSON text.
     */
    private String envkeydata(SortedMap<String, Object> own, Object data) {
        // A TreeMap keeps the fields sorted by key before they are handed to conversionData.
        SortedMap<String, Object> map = new TreeMap<>();
        map.put("appid", DeviceIdManager.getInstance().getAppId());
        map.put("pkgid", DeviceIdManager.getInstance().getPkgId());
        map.put("devid", YJAPI.getInstance().getDevId());
        map.put("oaid", AppInfoUtil.getOaid());
        map.put("os", SdkConstants.OS);
        map.put("sdkver", SdkConstants.SDK_VERSION);
        map.put("versioncode", AppInfoUtil.getVersionCode());
        map.put("extend_id", YLManager.getInstance().getPromotionId());
        // Integer division turns milliseconds into whole seconds, e.g. 12345 ms becomes 12.
        map.put("time", System.currentTimeMillis() / 1000);
        UserBean user = YLManager.getInstance().getUserBean();
        // uid is sent only while a user is logged in; requests made before login go without it.
        if (user != null) {
            map.put("uid", user.getUid());
        }
        // Route fields are added last, so one with the same key as a common field replaces it.
        map.putAll(own);
        // A null data object is sent as the empty JSON object text "{}"; otherwise Gson serializes
        // the bean or map first.
        String json = conversionData(map, data == null ? "{}" : GSON.toJson(data));
        // The UTF-8 bytes of the JSON text are encoded, so non-ASCII values such as Chinese names
        // pass through unchanged.
        return Base64.encode(json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * For routes whose RequestAPI method takes a map, the same encoded text travels as the single
     * entry envkeydata.
     */
    private HashMap<String, Object> query(SortedMap<String, Object> own, Object data) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("envkeydata", envkeydata(own, data));
        return map;
    }

    /**
     * Returns null when no user is logged in, so routes called before login pass a null token.
     */
    private static String token() {
        UserBean user = YLManager.getInstance().getUserBean();
        return user == null ? null : user.getToken();
    }

    /**
     * A null or empty channel id becomes "0" for the route; any other value passes through.
     */
    private static String channel(String channelId) {
        return channelId == null || channelId.isEmpty() ? "0" : channelId;
    }

    private <T> void send(Call<ResponseBody> call, Class<T> type, final int model, final BaseOnDetailListener listener, final Success<T> success) {
        // enqueue runs the request asynchronously, so this method returns before any answer.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A non-2xx status or an empty body fails with the HTTP code without reading the
                // body, e.g. a 502 gives code 502 and message "HTTP 502".
                if (!response.isSuccessful() || response.body() == null) {
                    fail(model, response.code(), "HTTP " + response.code(), listener);
                    return;
                }
                BaseBean<T> bean;
                try {
                    // TypeToken builds the type BaseBean<type>, so Gson fills result with the
                    // route's class; reading the body consumes it, which is why it is read only
                    // here.
                    bean = GSON.fromJson(response.body().string(), TypeToken.getParameterized(BaseBean.class, type).getType());
                } catch (Exception e) {
                    // Unparseable JSON fails with code -1; String.valueOf turns a null exception
                    // message into the text "null".
                    fail(model, -1, String.valueOf(e.getMessage()), listener);
                    return;
                }
                // A JSON null body parses to a null bean and fails as "empty answer"; any code
                // other than HTTP_OK fails with the server's own code and msg.
                if (bean == null || bean.getCode() != ResultCodes.HTTP_OK) {
                    fail(model, bean == null ? -1 : bean.getCode(), bean == null ? "empty answer" : bean.getMsg(), listener);
                    return;
                }
                // Only the callback is moved to the main thread; the parsing above happens on the
                // thread Retrofit answered on.
                handler.post(() -> success.onSuccess(bean));
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network errors, timeouts and cancellations arrive here with no HTTP code, so
                // they share code -1 with parse failures.
                fail(model, -1, String.valueOf(t.getMessage()), listener);
            }
        });
    }

    private void fail(int model, int code, String msg, BaseOnDetailListener listener) {
        // Posting keeps failures on the main thread like successes, so listeners never need their
        // own thread switch.
        handler.post(() -> listener.onFailure(model, code, msg));
    }

    // ApiRequester: the login routes

    @Override
    public void loginByDY(String dyToken, LogCallback callback) {
        // Like the other login routes except autoLogin, this passes no token argument.
        send(requestAPI.getDYLogin(envkeydata(params("dy_token", dyToken), null)),
                UserBean.class, MODEL_LOGIN, callback, b -> callback.onSuccessDYLogin(b.getResult()));
    }

    @Override
    public void registerByAccount(String username, String password, LogCallback callback) {
        // Registration answers with a user just as the logins do, reported through
        // onSuccessAccountRegister.
        send(requestAPI.getUserRegister(envkeydata(params("username", username, "password", password), null)),
                UserBean.class, MODEL_LOGIN, callback, b -> callback.onSuccessAccountRegister(b.getResult()));
    }

    /**
     * encrypted: password is the stored form the server returned at an earlier login.
     */
    @Override
    public void autoLogin(String username, String password, boolean encrypted, LogCallback callback) {
        // encrypted goes as 1 or 0; this is the only login route that also passes the current
        // token.
        send(requestAPI.getAutoLogin(token(), envkeydata(params("username", username, "password", password, "encrypted", encrypted ? 1 : 0), null)),
                UserBean.class, MODEL_LOGIN, callback, b -> callback.onSuccessAutoLogin(b.getResult()));
    }

    @Override
    public void loginByAccount(String username, String password, LogCallback callback) {
        send(requestAPI.getUserLogin(envkeydata(params("username", username, "password", password), null)),
                UserBean.class, MODEL_LOGIN, callback, b -> callback.onSuccessAccountLogin(b.getResult()));
    }

    @Override
    public void loginByChannel(String channelId, String channelName, String channelData, LogCallback callback) {
        // The channel id travels outside the encoded fields and defaults to "0" through channel().
        send(requestAPI.getChannelLogin(channel(channelId), envkeydata(params("channel_name", channelName, "channel_data", channelData), null)),
                UserBean.class, MODEL_LOGIN, callback, b -> callback.onSuccessChannelLogin(b.getResult()));
    }

    @Override
    public void sendVerificationCode(AccountType accountType, ExtraParams extraParams, String mobile, LogCallback callback) {
        send(requestAPI.getVerificationCode(envkeydata(params("type", accountType.getValue(), "action", extraParams.getValue(), "mobile", mobile), null)),
                JsonElement.class, MODEL_LOGIN, callback, callback::onSuccessVerification);
    }

    @Override
    public void loginByPhoneNumberOperator(String rapidAppId, String rapidToken, LogCallback callback) {
        send(requestAPI.getPhoneNumberOperatorLogin(envkeydata(params("rapid_appid", rapidAppId, "rapid_token", rapidToken), null)),
                UserBean.class, MODEL_LOGIN, callback, b -> callback.onSuccessPhoneNumberOperatorLogin(b.getResult()));
    }

    @Override
    public void loginByWX(String openId, String accessToken, LogCallback callback) {
        send(requestAPI.getWXLogin(envkeydata(params("openid", openId, "access_token", accessToken), null)),
                UserBean.class, MODEL_LOGIN, callback, b -> callback.onSuccessWXLogin(b.getResult()));
    }

    @Override
    public void loginByCode(String mobile, String code, LogCallback callback) {
        // Same route as loginByAccount, told apart only by sending mobile and code instead of
        // username and password.
        send(requestAPI.getUserLogin(envkeydata(params("mobile", mobile, "code", code), null)),
                UserBean.class, MODEL_LOGIN, callback, b -> callback.onSuccessPhoneLogin(b.getResult()));
    }

    // AccountApi: the account routes

    @Override
    public void requestForgetPassword(String mobile, AccountOperationListener listener) {
        send(requestAPI.getForgetPassword(envkeydata(params("mobile", mobile), null)),
                JsonElement.class, MODEL_ACCOUNT, listener, listener::onSuccessForgetPassword);
    }

    @Override
    public void requestRealName(String realName, String card, AccountOperationListener listener) {
        // The real-name answer parses as HeartbeatEventBean, the same class as
        // loadHeartbeatEvent's result.
        send(requestAPI.getUserAuths(token(), envkeydata(params("realname", realName, "card", card), null)),
                HeartbeatEventBean.class, MODEL_ACCOUNT, listener, b -> listener.onSuccessRealName(b.getResult()));
    }

    @Override
    public void requestDYBind(String dyAccount, String dyToken, String code, AccountOperationListener listener) {
        send(requestAPI.getDYBind(token(), envkeydata(params("dy_account", dyAccount, "dy_token", dyToken, "code", code), null)),
                UserBean.class, MODEL_ACCOUNT, listener, b -> listener.onSuccessDyBind(b.getResult()));
    }

    @Override
    public void requestResetPassword(String username, String oldPassword, String newPassword, String code, AccountOperationListener listener) {
        send(requestAPI.getResetPassword(token(), envkeydata(params("username", username, "oldpassword", oldPassword, "password", newPassword, "code", code), null)),
                JsonElement.class, MODEL_ACCOUNT, listener, listener::onSuccessResetPassword);
    }

    @Override
    public void requestDYAuthorize(boolean isLogin, String accountId, AccountOperationListener listener) {
        // is_login goes as 1 or 0.
        send(requestAPI.getDYAuthorize(token(), envkeydata(params("is_login", isLogin ? 1 : 0, "account_id", accountId), null)),
                UserBean.class, MODEL_ACCOUNT, listener, b -> listener.onSuccessDyAuthorize(b.getResult()));
    }

    @Override
    public void accountCancellation(AccountOperationListener listener) {
        // params() with no arguments sends just the common fields.
        send(requestAPI.getAccountCancellation(token(), envkeydata(params(), null)),
                JsonElement.class, MODEL_ACCOUNT, listener, b -> listener.onSuccessAccountCancellation());
    }

    @Override
    public void requestDYToken(String accountId, AccountOperationListener listener) {
        // Unlike its neighbours, this route takes the encoded text inside a map built by query().
        send(requestAPI.getDYToken(token(), query(params("account_id", accountId), null)),
                UserBean.class, MODEL_ACCOUNT, listener, b -> listener.onSuccessGetDyToken(b.getResult()));
    }

    @Override
    public void requestBindPhone(String mobile, String code, AccountOperationListener listener) {
        send(requestAPI.getBindPhone(token(), envkeydata(params("mobile", mobile, "code", code), null)),
                UserBean.class, MODEL_ACCOUNT, listener, b -> listener.onSuccessBindPhone(b.getResult()));
    }

    @Override
    public void requestChangePhone(String mobile, String code, String oldMobile, String action, AccountOperationListener listener) {
        // action is passed through as given, beside the old and new numbers.
        send(requestAPI.getChangePhone(token(), envkeydata(params("mobile", mobile, "code", code, "old_mobile", oldMobile, "action", action), null)),
                UserBean.class, MODEL_ACCOUNT, listener, b -> listener.onSuccessChangePhone(b.getResult()));
    }

    @Override
    public void getRandomAccount(AccountOperationListener listener) {
        send(requestAPI.getRandomAccount(envkeydata(params(), null)),
                RandomAccountBean.class, MODEL_ACCOUNT, listener, b -> listener.onSuccessRandomAccount(b.getResult()));
    }

    // PermissionHelper: the order routes

    @Override
    public void startPay(YLPayParams payParams, ReportCallback listener) {
        // The whole payParams object is serialized as the request's data, and no other route field
        // is added.
        send(requestAPI.getPayOrder(token(), envkeydata(params(), payParams)),
                PayBean.class, MODEL_PAY, listener, b -> listener.onSuccessGetPayOrder(b.getResult()));
    }

    @Override
    public void startPayBean(PayBean payBean, ReportCallback listener) {
        // Only the order's out_trade_no is sent to look up its result.
        send(requestAPI.getPayResult(token(), envkeydata(params("out_trade_no", payBean.getOut_trade_no()), null)),
                PayResultBean.class, MODEL_PAY, listener, b -> listener.onSuccessGetPayResult(b.getResult()));
    }

    @Override
    public void startPayWithChannel(YLPayParams payParams, String channelId, ReportCallback listener) {
        send(requestAPI.getChannelCreateOrder(token(), envkeydata(params("channel_id", channelId), payParams)),
                PayBean.class, MODEL_PAY, listener, b -> listener.onSuccessChannelCreateOrder(b.getResult()));
    }

    @Override
    public void startPayWithOrder(String channelId, String channelName, String orderId, PayBean payBean, ReportCallback listener) {
        // Two channel values are sent: the id beside the encoded fields, defaulting to "0", and
        // the name inside them.
        send(requestAPI.getChannelOrderNotify(token(), channel(channelId), envkeydata(params("channel_name", channelName, "order_id", orderId, "out_trade_no", payBean.getOut_trade_no()), null)),
                PayBean.class, MODEL_PAY, listener, b -> listener.onSuccessChannelOrderNotify(b.getResult()));
    }

    // RoleDataReporter: package detail, role reports and game events

    @Override
    public void loadPkgDetail(AccountCallback callback) {
        // Failures use MODEL_PACKAGE, 0, rather than a game or report group.
        send(requestAPI.getPackagesDetail(envkeydata(params(), null)),
                PackageDetailBean.class, MODEL_PACKAGE, callback, b -> callback.onSuccessPackagesDetail(b.getResult()));
    }

    @Override
    public void loadEventNotice(int position, YLUserExtraData roleData, AccountCallback callback) {
        // position joins the route fields, and roleData is serialized as the data object.
        send(requestAPI.getEventNotice(token(), envkeydata(params("position", position), roleData)),
                PopFloatViewBean.class, MODEL_GAME, callback, b -> callback.onSuccessEventNotice(b.getResult()));
    }

    @Override
    public void loadRedEnvelope(YLUserExtraData roleData, AccountCallback callback) {
        // Uses query()'s map form with the role data as data.
        send(requestAPI.getRedEnvelope(token(), query(params(), roleData)),
                RedEnvelopeBean.class, MODEL_GAME, callback, b -> callback.onSuccessRedEnvelope(b.getResult()));
    }

    @Override
    public void reportRoleLog(YLUserExtraData roleData, AccountCallback callback) {
        // The fixed type "role" marks this report; the answer's content is ignored beyond
        // reporting success.
        send(requestAPI.getReportLog(token(), query(params("type", "role"), roleData)),
                JsonElement.class, MODEL_GAME, callback, b -> callback.onSuccessReportLog());
    }

    @Override
    public void loadShopDetail(YLUserExtraData roleData, AccountCallback callback) {
        // Sends the role data without the token argument, unlike most of the routes around it.
        send(requestAPI.getShopDetail(envkeydata(params(), roleData)),
                ShopDetailBean.class, MODEL_GAME, callback, b -> callback.onSuccessShopDetail(b.getResult()));
    }

    @Override
    public void loadPopFloatView(YLUserExtraData roleData, AccountCallback callback) {
        send(requestAPI.getPopFloatView(token(), query(params(), roleData)),
                PopFloatViewBean.class, MODEL_GAME, callback, b -> callback.onSuccessPopFloatView(b.getResult()));
    }

    @Override
    public void loadGiftOrderList(AccountCallback callback) {
        send(requestAPI.getGiftOrderList(token(), query(params(), null)),
                CurrencyDataBean.class, MODEL_GAME, callback, b -> callback.onSuccessGiftOrderList(b.getResult()));
    }

    @Override
    public void loadHeartbeatEvent(AccountCallback callback) {
        send(requestAPI.getHeartbeatEvent(token(), envkeydata(params(), null)),
                HeartbeatEventBean.class, MODEL_GAME, callback, b -> callback.onSuccessHeartbeatEvent(b.getResult()));
    }

    @Override
    public void loadLogFloatView(AccountCallback callback) {
        // Success is reported through onSuccessReportLog, shared with reportRoleLog and
        // loadVIVOActived, so the callback cannot tell them apart by method.
        send(requestAPI.getLogFloatView(token(), query(params(), null)),
                JsonElement.class, MODEL_GAME, callback, b -> callback.onSuccessReportLog());
    }

    @Override
    public void loadMediaRegistrationEventReport(AccountCallback callback) {
        send(requestAPI.getMediaRegistrationEventReport(token(), query(params(), null)),
                CurrencyDataBean.class, MODEL_GAME, callback, b -> callback.onSuccessMediaRegistrationEventReport(b.getResult()));
    }

    @Override
    public void loadVIVOActived(AccountCallback callback) {
        // Sends only the common fields, with no token argument.
        send(requestAPI.getVIVOActived(envkeydata(params(), null)),
                JsonElement.class, MODEL_GAME, callback, b -> callback.onSuccessReportLog());
    }

    // MonitoringSink: behaviour events and chat reports

    @Override
    public void monitorEvent(String eventCode, String tag, HashMap<String, String> fields, ReportListener listener) {
        // The string fields map serializes as the data object, and type is fixed to "event".
        send(requestAPI.getReport(query(params("type", "event", "event", eventCode, "tag", tag), fields)),
                JsonElement.class, MODEL_REPORT, listener, b -> listener.onReportFinish());
    }

    @Override
    public void reportMonitoring(XJMonitoringParams monitoringParams, ReportListener listener) {
        // The channel id is read from YLManager at send time and defaults to "0" when unset.
        send(requestAPI.getChatMonitoringReport(token(), channel(YLManager.getInstance().getChannelId()), envkeydata(params(), monitoringParams)),
                JsonElement.class, MODEL_REPORT, listener, b -> listener.onReportFinish());
    }

    @Override
    public void reportEvent(HashMap<String, Object> events, ReportListener listener) {
        // The events map goes as data inside query()'s map; the answer's result reaches
        // onSuccessDYReportLog.
        send(requestAPI.getDYReport(token(), query(params(), events)),
                CurrencyDataBean.class, MODEL_REPORT, listener, b -> listener.onSuccessDYReportLog(b.getResult()));
    }

    // PrivacyService

    @Override
    public void loadPrivacyUrl(PermissionRequester listener) {
        // Sends only the common fields inside query()'s map.
        send(requestAPI.getPrivacyUrl(query(params(), null)),
                PackageDetailBean.class, MODEL_REPORT, listener, b -> listener.onSuccessPrivacyUrl(b.getResult()));
    }
}
