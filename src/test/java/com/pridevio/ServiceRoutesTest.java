/*
 * Checks what the SDK's service calls carry, how a transport failure surfaces, and that a pending
 * order survives a restart. accountLogin prepares an account on the local PlatformServer that
 * already has a real name and adult age, so the password login ends in onLogin without the
 * real-name form. Requests are read back from the server by path as decoded JSON, which lets the
 * tests check fields such as _token and uid. The restart test keeps the preferences and drops the
 * singletons, showing that an open order is polled again after the next login.
 */
package com.pridevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fenmevel.core.YLManager;
import com.google.gson.JsonObject;
import com.norsatia.zushi.GameHarness;
import com.pridevio.sdk.activity.AutomaticLoginActivity;
import com.pridevio.sdk.utils.SharedPreferencesUtil;
import com.pridevio.sdk.utils.ThreadPoolUtil;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.PlatformServer;

/** The service layer under the jobs: its wire protocol, a transport failure, and pending orders across a restart. */
@RunWith(RobolectricTestRunner.class)
public class ServiceRoutesTest {
    GameHarness h;

    @Before
    public void setUp() throws Exception {
        h = new GameHarness();
        // A short polling interval, so the stored order in the restart test is found paid quickly.
        ThreadPoolUtil.orderLoopInterval = 150;
    }

    @After
    public void tearDown() {
        h.stop();
    }

    /** A verified adult's account, logged in with its password on a device used before. */
    String accountLogin() {
        String uid = h.server.addAccount("player01", "secret01");
        PlatformServer.Account account = h.server.account(uid);
        // A real name and age 30 mark the account as a verified adult, so no real-name form
        // follows the login.
        account.realname = "张三";
        account.age = 30;
        h.launch();
        // Marks the device as having had a login, so Login opens the account-and-password form
        // filled below.
        SharedPreferencesUtil.onUserLogin();
        h.send("Login {}");
        h.send("Type gr_account_login_account player01");
        h.send("Type gr_account_login_password secret01");
        ((CheckBox) h.find("gr_cbox_register_agreement")).setChecked(true);
        h.send("Tap gr_account_login_log");
        assertTrue(h.waitFor("onLogin", 5000).contains("\"success\":true"));
        return uid;
    }

    @Test
    public void paramsTravelInEnvkeydataAndTokenHeaderAfterLogin() {
        String uid = accountLogin();
        JsonObject detail = h.server.requests("/packages/detail").get(0);
        // Before login the package detail request carries appid and os, no uid and a JSON null
        // _token.
        assertEquals("1001", detail.get("appid").getAsString());
        assertEquals(SdkConstants.OS, detail.get("os").getAsString());
        assertFalse(detail.has("uid"));
        assertTrue(detail.get("_token").isJsonNull());
        JsonObject login = h.server.requests("/users/login").get(0);
        assertEquals("player01", login.get("username").getAsString());
        assertEquals("secret01", login.get("password").getAsString());

        PayFlowTest.pay(h, PayFlowTest.PAY);
        JsonObject order = h.server.requests("/orders/create").get(0);
        // After login the order request carries the account's token as _token along with its uid.
        assertEquals(h.server.account(uid).token, order.get("_token").getAsString());
        assertEquals(uid, order.get("uid").getAsString());
        // productname comes from json_shop_name in the Pay command.
        assertEquals("Gems", order.getAsJsonObject("data").get("productname").getAsString());
    }

    @Test
    public void serverGoneAfterLoginShowsTheErrorOnThePayFailure() {
        accountLogin();
        // The server goes away after login, so order creation fails at the transport.
        h.server.stop();
        assertEquals(null, PayFlowTest.pay(h, PayFlowTest.PAY));
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error instanceof PayErrorDialog && error.isShowing());
        assertEquals("下单失败", ((TextView) h.find("xj_pay_error_title")).getText().toString());
        assertTrue(((TextView) h.find("xj_pay_error_message")).getText().toString().contains("127.0.0.1"));
    }

    @Test
    public void pendingOrderPolledAgainAfterRestart() {
        String uid = accountLogin();
        PayFlowTest.pay(h, PayFlowTest.PAY);
        PayFlowTest.closePage(h);
        String id = h.server.lastOrder();
        assertTrue(SharedPreferencesUtil.getPayOrders(uid).containsKey(id));

        // the process ends with the order open; the game starts again on the same device
        ThreadPoolUtil.cancelableLoopOrderSchedule(id);
        // Singletons are dropped and messages cleared, but the stored order stays in the
        // preferences.
        GameHarness.resetSingletons();
        UnityPlayer.messages.clear();
        // Paid while the game is not running, so only the stored order can bring the onPay that
        // follows.
        h.server.markOrderPaid(id);
        h.launch();
        h.send("Login {}");
        // Login on this device starts AutomaticLoginActivity; its intent is taken from the queue
        // and run to complete the login.
        Intent next = shadowOf(h.activity).getNextStartedActivity();
        Robolectric.buildActivity(AutomaticLoginActivity.class, next).setup();
        assertTrue(h.waitFor("onLogin", 5000).contains("\"success\":true"));
        // After the automatic login the stored order is polled again and answers success.
        assertEquals("PlatformSDK.onPay {\"success\":true,\"args\":\"\"}", h.waitFor("onPay", 5000));
        assertTrue(SharedPreferencesUtil.getPayOrders(YLManager.getInstance().getUserBean().getUid()).isEmpty());
    }
}
