package standin;

import android.app.Activity;

import com.fenmevel.core.YLPayParams;
import com.fenmevel.core.model.PayBean;
import com.google.gson.Gson;
import com.pridevio.sdk.XJGameTaskInfo;
import com.pridevio.sdk.base.MWChannels;
import com.pridevio.sdk.base.ReportData;
import com.pridevio.sdk.callback.ExitCallBack;
import com.pridevio.sdk.callback.LoginCallBack;
import com.pridevio.sdk.callback.PayStatusCallBack;
import com.pridevio.sdk.callback.StatusCallBack;
import com.pridevio.sdk.callback.XJGameTaskCallback;

import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Stand-in for a channel SDK behind MWChannels (an app store's accounts, billing, game tasks and
 * forum). Its sign-in gives a fresh token for the device's channel account; its billing answers
 * not paid until a test calls {@link #setPays(boolean)}; a subscription is active once its product
 * was paid; game tasks are answered from their remind times; every answered call is recorded in
 * {@link #calls} for tests to read.
 */
public class StandInChannel implements MWChannels {
    public static final String NAME = "StandInChannel";

    /** Each answered call as "method:argument", in order. Tests read and clear it. */
    public static final List<String> calls = new CopyOnWriteArrayList<>();
    /** The channel account of this device: the same for every sign-in of a run. */
    public static String openId = "ch" + UUID.randomUUID().toString().replace("-", "");

    private static boolean pays;
    private static final Set<String> paidProducts = new CopyOnWriteArraySet<>();

    private LoginCallBack loginCallBack;
    private XJGameTaskCallback gameTaskCallback;

    /** The product id as the pay request carries it on the wire. */
    private static String productId(YLPayParams payParams) {
        return new Gson().toJsonTree(payParams).getAsJsonObject().get("productid").getAsString();
    }

    /** Test-only: the billing answers paid (true) or not paid (false, the default) from now on. */
    public static void setPays(boolean pays) {
        StandInChannel.pays = pays;
    }

    /** Reports its sub-package at init, as channel SDKs do. */
    @Override
    public void init(Activity activity, boolean enable, ReportData reportData, String... params) {
        calls.add("init");
        reportData.subcontractRequest(NAME);
    }

    /** channel id and name, then the channel data the platform server exchanges for a user. */
    @Override
    public void login(Activity activity, LoginCallBack callBack) {
        loginCallBack = callBack;
        String token = UUID.randomUUID().toString().replace("-", "");
        calls.add("login:" + openId);
        callBack.loginData(NAME, NAME, "{\"open_id\":\"" + openId + "\",\"token\":\"" + token + "\"}",
                json -> calls.add("userUidReturn:" + json));
    }

    @Override
    public void switchAccountLogin() {
        calls.add("switchAccountLogin");
        if (loginCallBack != null) loginCallBack.switchAccount();
    }

    @Override
    public void pay(YLPayParams payParams, PayBean payBean, PayStatusCallBack callBack) {
        calls.add("pay:" + payBean.getOut_trade_no() + ":" + (pays ? "paid" : "not paid"));
        if (pays) {
            paidProducts.add(productId(payParams));
            callBack.paySuccessful();
        } else {
            callBack.payFailed();
        }
    }

    @Override
    public void subscriptionProductStatus(Activity activity, YLPayParams payParams, StatusCallBack callBack) {
        String productId = productId(payParams);
        calls.add("subscriptionProductStatus:" + productId);
        callBack.subscriptionStatus(productId, paidProducts.contains(productId));
    }

    @Override
    public void exitGame(ExitCallBack callBack) {
        calls.add("exitGame");
        callBack.exit();
    }

    @Override
    public String modifyUserData(String inetArgs) {
        calls.add("modifyUserData:" + inetArgs);
        return "";
    }

    @Override
    public void registerGameTaskCallback(XJGameTaskCallback gameTaskCallback) {
        calls.add("registerGameTaskCallback");
        this.gameTaskCallback = gameTaskCallback;
    }

    /**
     * A task needs remind times (Unix seconds, all positive), else it fails; it starts, and ends
     * at once when its last remind time has passed.
     */
    @Override
    public void onGameTaskNotify(Activity activity, XJGameTaskInfo info) {
        calls.add("onGameTaskNotify:" + info.getId() + ":" + info.getType() + ":" + info.getStatus());
        if (gameTaskCallback == null) return;
        long[] times = info.getRemindTimes();
        long last = 0;
        boolean valid = times != null && times.length > 0;
        for (int i = 0; valid && i < times.length; i++) {
            valid = times[i] > 0;
            last = Math.max(last, times[i]);
        }
        if (!valid) {
            gameTaskCallback.onGameTaskFail(info.getId());
            return;
        }
        gameTaskCallback.onGameTaskStart(info.getId());
        if (last <= System.currentTimeMillis() / 1000) {
            gameTaskCallback.onGameTaskEnd(info.getId());
        }
    }

    @Override
    public void openForumPage(String forumPage) {
        calls.add("openForumPage:" + forumPage);
    }

    @Override
    public void closeForumPage(String forumPage) {
        calls.add("closeForumPage:" + forumPage);
    }
}
