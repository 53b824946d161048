package standin;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.pridevio.sdk.ADParams;
import com.pridevio.sdk.base.MWADs;
import com.pridevio.sdk.base.ReportData;
import com.pridevio.sdk.bean.MiddlewareParams;
import com.pridevio.sdk.bean.XJShareUserExtraData;
import com.pridevio.sdk.callback.ADCallback;
import com.pridevio.sdk.callback.ADDataCallBack;
import com.pridevio.sdk.callback.LoginTypeCallback;
import com.pridevio.sdk.callback.MethodPasserCallback;
import com.pridevio.sdk.listener.CustomerServiceListener;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the ad, share and sign-in SDKs behind MWADs: a rewarded-video ad network, WeChat
 * share and sign-in, the online customer service and the store review page (name ADS), the
 * carrier one-tap phone sign-in (PhoneOauthSDK) and Douyin sign-in (DouYinSDK). One instance is
 * registered per name and answers only the calls of its part, from its input; every answered call
 * is recorded in {@link #calls} for tests to read.
 */
public class StandInADs implements MWADs {
    public static final String ADS = "StandInADs";
    public static final String PHONE_OAUTH = "PhoneOauthSDK";
    public static final String DOUYIN = "DouYinSDK";

    /** Each answered call as "method:argument", in order. Tests read and clear it. */
    public static final List<String> calls = new CopyOnWriteArrayList<>();
    /** Unread customer-service messages the listener is told about. */
    public static int unreadCount;
    /** The WeChat user of this device: the same for every WeChat sign-in of a run. */
    public static String wxOpenId = "wx" + UUID.randomUUID().toString().replace("-", "");

    private final String name;

    public StandInADs(String name) {
        this.name = name;
    }

    private static String freshToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    @Override
    public void init(Activity activity, ReportData reportData, MiddlewareParams params) {
        if (ADS.equals(name)) calls.add("init:" + params.getRewardVideoId());
    }

    /** A whole play of the ad asked for: shown, watched to the end, rewarded with its id, closed. */
    @Override
    public void showRewardVideoAd(ADParams adParams, ADCallback adCallback, ADDataCallBack callBack) {
        if (!ADS.equals(name)) return;
        calls.add("showRewardVideoAd:" + adParams.getGoodsId());
        adCallback.onAdShow();
        adCallback.onVideoComplete();
        adCallback.onRewardArrived(adParams.getGoodsId());
        adCallback.onAdClose();
    }

    @Override
    public void shareUrl(Activity activity, XJShareUserExtraData data, MethodPasserCallback callback) {
        if (!ADS.equals(name)) return;
        calls.add("shareUrl:" + data.getShareContentType() + ":" + data.getPlatformType() + ":" + data.getShareType());
        callback.onPass();
    }

    /** WeChat sign-in: a fresh access token for this device's WeChat user. */
    @Override
    public void wxLogin(Activity activity, LoginTypeCallback callback) {
        if (!ADS.equals(name)) return;
        calls.add("wxLogin:" + wxOpenId);
        callback.onWXLoginSuccessResult(freshToken(), wxOpenId);
    }

    /**
     * One-tap sign-in needs a SIM: with a SIM operator it gives a fresh token and the operator,
     * without one the player is sent to the ordinary phone login.
     */
    @Override
    public void phoneOauthLogin(Activity activity, LoginTypeCallback callback) {
        if (!PHONE_OAUTH.equals(name)) return;
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telephony == null ? null : telephony.getSimOperatorName();
        calls.add("phoneOauthLogin:" + operator);
        if (TextUtils.isEmpty(operator)) {
            callback.ordinaryPhoneLogin();
        } else {
            callback.onTokenSuccessResult(freshToken(), operator);
        }
    }

    /** Douyin sign-in: a fresh token; the user found for it is recorded as "userUidReturn:...". */
    @Override
    public void dyLogin(Activity activity, LoginTypeCallback callback) {
        if (!DOUYIN.equals(name)) return;
        calls.add("dyLogin");
        callback.onDYLoginSuccessResult(freshToken(), json -> calls.add("userUidReturn:" + json));
    }

    /**
     * The Douyin return: only when the activity was opened by Douyin's link, whose account_id
     * query names the Douyin account (e.g. dyreturn://auth?account_id=42).
     */
    @Override
    public void dyHandleScheme(Activity activity, LoginTypeCallback callback) {
        if (!DOUYIN.equals(name) || activity == null || activity.getIntent() == null) return;
        Uri data = activity.getIntent().getData();
        if (data == null || data.getQueryParameter("account_id") == null) return;
        calls.add("dyHandleScheme:" + data.getQueryParameter("account_id"));
        callback.onDYHandleScheme(true, data.getQueryParameter("account_id"), () -> calls.add("dyHandleScheme:pass"));
    }

    @Override
    public void setDouYinAuthInfoDelegate(String url, String scope, LoginTypeCallback callback) {
        if (DOUYIN.equals(name)) calls.add("setDouYinAuthInfoDelegate:" + url + ":" + scope);
    }

    @Override
    public void setCustomerServiceListener(CustomerServiceListener listener) {
        if (!ADS.equals(name)) return;
        calls.add("setCustomerServiceListener:" + unreadCount);
        listener.unreadCount(unreadCount);
    }

    @Override
    public void openTapTapReview() {
        if (ADS.equals(name)) calls.add("openTapTapReview");
    }

    @Override
    public void updateGame() {
        if (ADS.equals(name)) calls.add("updateGame");
    }

    @Override
    public void onAccountLogin(String userId) {
        if (ADS.equals(name)) calls.add("onAccountLogin:" + userId);
    }

    @Override
    public void registered(String userId, String account) {
        if (ADS.equals(name)) calls.add("registered:" + userId + ":" + account);
    }

    @Override
    public void onPay(String productName, String productId, String orderId, boolean isSubscribe, int amount, String outTradeNo) {
        if (ADS.equals(name)) calls.add("onPay:" + outTradeNo + ":" + amount);
    }

    @Override
    public void onResume(Activity activity) {
        if (ADS.equals(name)) calls.add("onResume");
    }

    @Override
    public void onPause(Activity activity) {
        if (ADS.equals(name)) calls.add("onPause");
    }
}
