/*
 * Runs the game's Pay command end to end against the local PlatformServer: order creation, the pay
 * page, polling of the order after the page closes, and the onPay message the game receives. The
 * static helpers login, pay, closePage and afterDebounce are shared with PagesTest and
 * ServiceRoutesTest and are called in that order, since a pay inside the login's debounce window
 * is dropped. Polling speed comes from ThreadPoolUtil's static interval and count, set in setUp.
 * The channel test swaps the server, settings and plugins, and tearDown restores the plugins and
 * attaches the SDK again only when channelServer was created.
 */
package com.pridevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenmevel.core.YLManager;
import com.google.gson.JsonObject;
import com.norsatia.zushi.GameHarness;
import com.pridevio.sdk.XJSDK;
import com.pridevio.sdk.utils.SharedPreferencesUtil;
import com.pridevio.sdk.utils.ThreadPoolUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

import standin.PlatformServer;
import standin.StandInChannel;

/** Job 3: the game's Pay through MainActivity, the order on the server, the pay page, polling and onPay. */
@RunWith(RobolectricTestRunner.class)
public class PayFlowTest {
    /**
     * A full Pay command: json_rmb 6 reaches the server as money 600 and json_shop_id as the
     * product id; tests make variants of it by string replacement.
     */
    static final String PAY = "Pay {\"json_tradeId\":\"t1\",\"json_rmb\":6,\"json_shop_desc\":\"60 gems\","
            + "\"json_shop_name\":\"Gems\",\"json_attach\":\"a1\",\"json_shop_id\":\"gem60\",\"json_viplevel\":\"1\","
            + "\"json_count\":1,\"json_roleid\":\"r1\",\"json_rolename\":\"Hero\",\"json_level\":3,\"json_sid\":\"s1\","
            + "\"json_sname\":\"Server 1\",\"json_xianmengname\":\"\",\"json_url\":\"\",\"json_test\":0}";

    GameHarness h;
    /**
     * Set only by the channel test; tearDown checks it for null to know whether anything needs
     * restoring.
     */
    PlatformServer channelServer;

    @Before
    public void setUp() throws Exception {
        h = new GameHarness();
        // 150 ms between queries and 20 tries, so polling gives up after about 20 × 150 = 3000 ms
        // unless a test lowers the count.
        ThreadPoolUtil.orderLoopInterval = 150;
        ThreadPoolUtil.orderLoopTimes = 20;
    }

    @After
    public void tearDown() {
        // Cancels any polling still running for the channel order so it does not outlive the test.
        if (channelServer != null && channelServer.lastOrder() != null) ThreadPoolUtil.cancelableLoopOrderSchedule(channelServer.lastOrder());
        // The channel's pays flag is static and one test turns it on, so it is turned off for the
        // next.
        StandInChannel.setPays(false);
        h.stop();
        if (channelServer != null) {
            channelServer.stop();
            // Puts back the default plugin list and runs the attach step again so later tests load
            // it.
            GameHarness.setSetting("XJ_PLUGINS", "standin.StandInRouteLoad");
            Application app = RuntimeEnvironment.getApplication();
            XJSDK.getInstance().onAppAttachBaseContext(app, app);
        }
    }

    /** First launch: phone and code, then the real-name form the package detail asks for. */
    static void login(GameHarness h) {
        h.send("Login {}");
        h.settle(300, 5000);
        // The code the server sends to this number is typed back by TypeCode below.
        h.send("Type et_xj_phone_login_phone 13800138000");
        h.send("Tap tv_xj_phone_login_send_code");
        h.settle(300, 5000);
        h.send("TypeCode et_xj_phone_login_code 13800138000");
        h.send("Tap gr_cbox_register_agreement");
        h.send("Tap btn_xj_phone_login_submit");
        // The new phone account is then asked for a real name before onLogin comes.
        h.settle(300, 5000);
        h.send("Type et_xj_auth_real_name 张三");
        h.send("Type et_xj_auth_id_card 110101199003077777");
        h.send("Tap btn_xj_auth_submit");
        assertNotNull(h.waitFor("onLogin", 5000));
    }

    /** Pays as the game does and returns the pay page. */
    static PayDialog pay(GameHarness h, String pay) {
        // Without this, a Pay right after login falls inside the shared debounce window and is
        // dropped.
        afterDebounce();
        h.send(pay);
        h.settle(300, 5000);
        // Null when no pay page opened, for instance when the order is refused.
        return (PayDialog) h.activity.getFragmentManager().findFragmentByTag("PayDialog");
    }

    /** The player closes the pay page: the order is kept under the uid and polled. */
    static void closePage(GameHarness h) {
        h.send("Tap gr_title_bar_button_left");
        // 300 ms of pumping lets the close and the stored order take effect before the caller
        // checks them.
        h.pump(300);
    }

    /** Login and Pay share a debounce: the game's next call comes after it. */
    static void afterDebounce() {
        // Idling the paused main looper also moves the clock by FAST_CLICK_INTERVAL, putting the
        // next call outside the window the last one opened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppInfoUtil.FAST_CLICK_INTERVAL));
    }

    static WebView webView(android.view.View root, String idName) {
        // Looks up a view by name under the given root, here the pay fragment's view.
        return root.findViewById(root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName()));
    }

    @Test
    public void payOrderPolledUntilPaid() {
        h.launch();
        login(h);
        PayDialog page = pay(h, PAY);

        JsonObject order = h.server.requests("/orders/create").get(0).getAsJsonObject("data");
        // json_rmb 6 arrives as money 600, so the amount is sent as a hundred times the json_rmb
        // value.
        assertEquals(600, order.get("money").getAsInt());
        assertEquals("gem60", order.get("productid").getAsString());
        String id = h.server.lastOrder();
        String loaded = shadowOf(webView(page.getView(), "yl_pay_webview")).getLastLoadedUrl();
        // The page loads the server's pay URL with the order id as out_trade_no and isModel=1.
        assertEquals(h.server.url() + "pay?out_trade_no=" + id + "&isModel=1", loaded);

        closePage(h);
        String uid = YLManager.getInstance().getUserBean().getUid();
        // Once the page closes, the order is kept under the uid until polling settles it.
        assertTrue(SharedPreferencesUtil.getPayOrders(uid).containsKey(id));
        h.server.markOrderPaid(id);
        // A paid order answers success with empty args, and the store is then emptied of it.
        assertEquals("PlatformSDK.onPay {\"success\":true,\"args\":\"\"}", h.waitFor("onPay", 5000));
        assertTrue(SharedPreferencesUtil.getPayOrders(uid).isEmpty());
    }

    @Test
    public void pollingGivesUpWithMinus150() {
        // Two tries at 150 ms and the order is never marked paid, so polling soon gives up.
        ThreadPoolUtil.orderLoopTimes = 2;
        h.launch();
        login(h);
        pay(h, PAY);
        closePage(h);
        // Giving up answers failure with args -150 and still removes the order from the store.
        assertEquals("PlatformSDK.onPay {\"success\":false,\"args\":\"-150\"}", h.waitFor("onPay", 5000));
        assertTrue(SharedPreferencesUtil.getPayOrders(YLManager.getInstance().getUserBean().getUid()).isEmpty());
    }

    @Test
    public void payRefusedBeforeLoginAndOnMissingKey() {
        h.launch();
        // Not logged in: this Pay is refused with a toast and no order request reaches the server.
        h.send(PAY);
        h.settle(300, 3000);
        assertEquals("请先登录游戏", ShadowToast.getTextOfLatestToast());
        assertTrue(h.server.requests("/orders/create").isEmpty());

        // With json_shop_id removed, the failure answer names the missing key.
        h.send(PAY.replace("\"json_shop_id\":\"gem60\",", ""));
        String answer = h.waitFor("onPay", 2000);
        assertTrue(answer, answer.startsWith("PlatformSDK.onPay {\"success\":false") && answer.contains("json_shop_id"));
    }

    @Test
    public void refusedOrderShowsServersMessage() {
        h.launch();
        login(h);
        // With json_rmb 0 the order is refused, so no pay page opens and pay returns null.
        assertEquals(null, pay(h, PAY.replace("\"json_rmb\":6", "\"json_rmb\":0")));
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error instanceof PayErrorDialog && error.isShowing());
        // The error dialog shows the refusal under this title; tapping confirm closes it.
        assertEquals("下单失败", ((TextView) h.find("xj_pay_error_title")).getText().toString());
        assertEquals("商品或金额错误", ((TextView) h.find("xj_pay_error_message")).getText().toString());
        h.send("Tap xj_pay_error_confirm");
        assertFalse(error.isShowing());
    }

    @Test
    public void channelPayAnswersFromChannelResult() throws Exception {
        // a package detail with ofipay 0, from a server of its own; the channel stand-in registered
        String detail = new String(Files.readAllBytes(Paths.get("stubs/standin/package_detail.json")), StandardCharsets.UTF_8);
        // The copy goes to a temp file deleted on exit, leaving the shared detail file unchanged.
        Path file = Files.createTempFile("package_detail", ".json");
        file.toFile().deleteOnExit();
        // The only change from the shared detail is ofipay 1 to 0, which the channel pay below
        // depends on.
        Files.write(file, detail.replace("\"ofipay\": 1", "\"ofipay\": 0").getBytes(StandardCharsets.UTF_8));
        channelServer = new PlatformServer(file).start();
        // The harness server is stopped so every request goes to channelServer, whose url the
        // settings now hold.
        h.server.stop();
        GameHarness.setSetting("XJ_SDK_HOST", channelServer.url());
        GameHarness.setSetting("XJ_PLUGINS", "standin.StandInRouteLoad$WithChannel");
        Application app = RuntimeEnvironment.getApplication();
        // Attach runs again so the new host and plugin list take effect before launch.
        XJSDK.getInstance().onAppAttachBaseContext(app, app);
        h.launch();
        h.send("Login {}");
        // No forms are filled here: Login alone must end in a successful onLogin.
        assertTrue(h.waitFor("onLogin", 5000).contains("\"success\":true"));

        afterDebounce();
        h.send(PAY);
        // While the channel does not pay, the answer is failure with args -150.
        assertEquals("PlatformSDK.onPay {\"success\":false,\"args\":\"-150\"}", h.waitFor("onPay", 5000));
        StandInChannel.setPays(true);
        // Only messages after this index count for the second pay.
        int from = GameHarness.messages(0).size();
        afterDebounce();
        h.send(PAY);
        h.settle(300, 3000);
        assertTrue(GameHarness.messages(from).contains("PlatformSDK.onPay {\"success\":true,\"args\":\"\"}"));
        // Each pay creates one channel order, two in all.
        assertEquals(2, channelServer.requests("/orders/createChannelOrder").size());
    }
}
