/*
 * End-to-end Robolectric tests play the SDK's login screens from the game's "Login {}" command.
 * Each test drives the screens through GameHarness text commands ("Type <id> <text>", "Tap <id>")
 * and checks screen names, view state, toasts, the requests PlatformServer recorded and the
 * callback lines in UnityPlayer.messages. setUp builds the harness without launching it, so a test
 * can change the package detail or the telephony state first. laterLaunch() marks the device as
 * logged in before, and detail() moves the SDK to a second server that tearDown stops. Most flows
 * end by waiting for onLogin with next() and unwrapping its JSON with args().
 */
package com.pridevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norsatia.zushi.GameHarness;
import com.norsatia.zushi.MainActivity;
import com.pridevio.sdk.activity.AutomaticLoginActivity;
import com.pridevio.sdk.utils.SharedPreferencesUtil;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.Consumer;

import standin.PlatformServer;
import standin.StandInADs;

/** The SDK's login screens (JOBS.md 2a–2g, 2i), played from the game's Login {} through MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowsTest {
    /**
     * Created unlaunched; each test decides when and how to launch.
     */
    private GameHarness h;
    /** The platform server in use: the harness's, or one serving a changed package detail. */
    private PlatformServer server;

    @Before
    public void setUp() throws Exception {
        h = new GameHarness();
        server = h.server;
    }

    @After
    public void tearDown() {
        h.stop();
        // The harness stops its own server, so only a server made by detail() is stopped here.
        if (server != h.server) server.stop();
    }

    // 2a
    @Test
    public void accountAndPasswordLogsInAfterTheChecks() throws Exception {
        // addAccount returns the uid later compared with the onLogin args.
        String uid = server.addAccount("player01", "secret01");
        laterLaunch();
        h.send("Login {}");
        // After laterLaunch the first screen is LoginDialog; a plain launch opens PhoneLoginDialog
        // instead.
        assertEquals("LoginDialog", h.screen());
        // "abc" is shorter than the six-character minimum checked below.
        h.send("Type gr_account_login_account abc");
        h.send("Type gr_account_login_password secret01");
        h.send("Tap gr_forget_password_layout"); // the show-password box
        // The box switches the field to visible-password input.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password().getInputType());
        h.send("Tap gr_account_login_log");
        // The terms checkbox is checked first, before any length check.
        assertEquals("请勾选平台服务条款", ShadowToast.getTextOfLatestToast());
        agree();
        h.send("Tap gr_account_login_log");
        // Only once the terms are ticked does the account length rule (6 to 18 characters) show.
        assertEquals("账号长度需为6-18位", ShadowToast.getTextOfLatestToast());
        // Neither local check sends a login request.
        assertTrue(server.requests("/users/login").isEmpty());
        h.send("Type gr_account_login_account player01");
        h.send("Type gr_account_login_password wrong01");
        h.send("Tap gr_account_login_log");
        // The toast saying the account or password is wrong comes from the server's reply, so the
        // test waits for it.
        h.until(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        h.send("Type gr_account_login_password secret01");
        h.send("Tap gr_account_login_log");
        h.until(() -> h.shown("et_xj_auth_real_name"));
        // Authentication type 1 hides the skip link on the real-name form.
        assertEquals(View.GONE, h.find("tv_xj_auth_skip").getVisibility()); // auth type 1: no skip
        JsonObject user = realName("110101199003077777");
        assertEquals(uid, user.get("uid").getAsString());
        assertEquals("player01", user.get("username").getAsString());
        // The returned token is the MD5 of the uid followed by the account's server token, for
        // example md5(uid + token) in lowercase hex.
        assertEquals(md5(uid + server.account(uid).token), user.get("token").getAsString()); // the sign
    }

    // 2b
    @Test
    public void oneTapRegisterTakesTheServersRandomAccount() {
        laterLaunch();
        h.send("Login {}");
        h.send("Tap gr_account_reg");
        // The register form fills in a random account from the server asynchronously, so the test
        // waits for non-empty text.
        h.until(() -> h.shown("et_xj_register_account") && h.text("et_xj_register_account").length() > 0);
        String name = h.text("et_xj_register_account");
        String password = h.text("et_xj_register_password");
        agree();
        h.send("Tap btn_xj_register_submit");
        h.until(() -> h.shown("et_xj_auth_real_name"));
        JsonObject user = realName("110101199003077777");
        assertEquals(name, user.get("username").getAsString());
        // The password shown on the form is the one the server stored for the new account.
        assertEquals(password, server.account(user.get("uid").getAsString()).password);
    }

    // 2c
    @Test
    public void phoneAndCodeLogsInAfterTheCountDown() {
        h.launch();
        h.send("Login {}");
        // A plain launch, with no earlier login, opens the phone login.
        assertEquals("PhoneLoginDialog", h.screen());
        h.send("Type et_xj_phone_login_phone 13800138000");
        h.send("Tap tv_xj_phone_login_send_code");
        // The send button is disabled while the countdown runs.
        h.until(() -> !h.find("tv_xj_phone_login_send_code").isEnabled());
        // During the countdown the button reads a number of seconds followed by "秒后重试".
        assertTrue(h.text("tv_xj_phone_login_send_code").matches("\\d+秒后重试"));
        // The server records the code it sent, so the test types the real code.
        h.send("Type et_xj_phone_login_code " + server.lastCode("13800138000"));
        agree();
        h.send("Tap btn_xj_phone_login_submit");
        h.until(() -> h.shown("et_xj_auth_real_name"));
        assertEquals("13800138000", realName("110101199003077777").get("username").getAsString());
    }

    // 2d
    @Test
    public void savedAccountLogsInOnALaterStart() {
        String uid = server.addAccount("player02", "secret02");
        laterLaunch();
        h.send("Login {}");
        accountLogin("player02", "secret02");
        h.until(() -> h.shown("et_xj_auth_real_name"));
        realName("110101199003077777");
        // the game starts again: a fresh program, the same device
        GameHarness.resetSingletons();
        UnityPlayer.messages.clear();
        h.launch();
        h.send("Login {}");
        // With a saved account, Login starts AutomaticLoginActivity instead of showing a dialog.
        Intent next = shadowOf(h.activity).getNextStartedActivity();
        assertEquals(AutomaticLoginActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric does not run the started activity, so the test builds it from that same
        // intent.
        ActivityController<AutomaticLoginActivity> auto = Robolectric.buildActivity(AutomaticLoginActivity.class, next).setup();
        assertEquals("player02", ((TextView) auto.get().findViewById(id("tv_xj_auto_login_account"))).getText().toString());
        JsonObject user = args(h.waitFor("onLogin", 10000));
        assertEquals(uid, user.get("uid").getAsString());
        assertTrue(auto.get().isFinishing());
        // The second login request, at index 1, is the automatic one and sends encrypted "1".
        assertEquals("1", server.requests("/users/login").get(1).get("encrypted").getAsString());
        // the history now holds the stored form that login got back, and it logs in from LoginDialog
        h.send("Logout {}");
        UnityPlayer.messages.clear();
        // loginAgain() waits out the one-second guard; a Login sent sooner would be dropped.
        loginAgain();
        assertEquals("LoginDialog", h.screen());
        agree();
        h.send("Tap gr_account_login_log");
        assertEquals(uid, args(h.waitFor("onLogin", 10000)).get("uid").getAsString());
    }

    // 2e
    @Test
    public void minorPlaysWhileTimeIsLeftThenTheGateBlocks() {
        h.launch();
        h.send("Login {}");
        phoneLogin("13800138001");
        String uid = realName("110101201501011234").get("uid").getAsString();
        // Logging in as a minor asks the server once for the remaining time.
        assertEquals(1, server.requests("/users/remainTime").size());
        // the minor's daily time runs out
        server.account(uid).loginTime -= 3600;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3600));
        h.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog gate = (AlertDialog) ShadowDialog.getLatestDialog();
        // The gate's text says today's game time is used up.
        assertEquals("今日游戏时间已用完", shadowOf(gate).getMessage().toString());
        gate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the gate logs out, reported as a successful onLogout.
        assertTrue(h.waitFor("onLogout", 5000).contains("\"success\":true"));
    }

    // AuthGuide's rule: skippable unless auth type 1
    @Test
    public void realNameCanBeSkippedUnderAuthType2() throws Exception {
        // Authentication type 2 lets the real-name form be skipped.
        detail(d -> d.addProperty("authtype", 2));
        h.launch();
        h.send("Login {}");
        phoneLogin("13800138002");
        h.until(() -> h.shown("tv_xj_auth_skip"));
        assertEquals(View.VISIBLE, h.find("tv_xj_auth_skip").getVisibility());
        h.send("Tap tv_xj_auth_skip");
        assertNotNull(h.waitFor("onLogin", 5000));
        // Skipping sends no real-name request at all.
        assertTrue(server.requests("/users/auths").isEmpty());
    }

    // 2f
    @Test
    public void announcementBeforeLoginAndNoticeAfter() throws Exception {
        detail(d -> {
            d.addProperty("authtype", 3);
            d.add("before_notice", notice(server.url() + "agreement/protocol"));
            d.add("after_notice", notice(server.url() + "agreement/privacy"));
        });
        h.launch();
        h.send("Login {}");
        assertEquals("AnnouncementDialog", h.screen());
        // The cancel layout is hidden, so the announcement can only be confirmed.
        assertEquals(View.GONE, h.find("rl_xj_announcement_cancel_layout").getVisibility());
        h.send("Tap btn_xj_announcement_confirm");
        assertEquals("PhoneLoginDialog", h.screen());
        phoneLogin("13800138003");
        assertNotNull(h.waitFor("onLogin", 5000));
        assertEquals("AfterNoticeDialog", h.screen());
        // The notice's URL travels in its "text" field, and the WebView loads exactly that URL.
        assertEquals(server.url() + "agreement/privacy",
                shadowOf((android.webkit.WebView) h.find("wv_xj_after_notice_view")).getLastLoadedUrl());
        h.send("Tap btn_xj_after_notice_confirm");
        // Confirming the after-login notice leaves the game's own activity on screen.
        assertEquals("MainActivity", h.screen());
    }

    // 2f
    @Test
    public void eventPopupAfterLoginOpensItsLink() throws Exception {
        detail(d -> {
            d.addProperty("authtype", 3);
            // A status of 1 enables the popup, and the popup is stored under key "1".
            d.addProperty("event_notice_status", 1);
            JsonObject popup = new JsonObject();
            popup.addProperty("gamenotice_url", server.url() + "shop");
            popup.addProperty("jump_url", "https://event.invalid/spring");
            // is_close 0 hides the popup's close button, as checked below.
            popup.addProperty("is_close", 0);
            popup.addProperty("window_size", 50);
            JsonObject popups = new JsonObject();
            popups.add("1", popup);
            d.add("popups", popups);
        });
        h.launch();
        h.send("Login {}");
        phoneLogin("13800138004");
        assertNotNull(h.waitFor("onLogin", 5000));
        h.until(() -> ShadowDialog.getLatestDialog() instanceof PopFloatView);
        // The popup check asks for position "1".
        assertEquals("1", server.requests("/popup/check").get(0).get("position").getAsString());
        assertEquals(View.GONE, h.find("xj_pop_float_close").getVisibility());
        h.send("Tap xj_pop_float_image");
        Intent view = shadowOf(h.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Tapping the image opens jump_url, not gamenotice_url, in a view intent.
        assertEquals("https://event.invalid/spring", view.getDataString());
        // The popup is dismissed after opening the link.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    // 2g
    @Test
    public void loginOptionsWeChatThenDouyin() throws Exception {
        detail(d -> {
            d.addProperty("authtype", 3);
            // This flag, with authentication type 3, makes the first screen the login options.
            d.addProperty("dy_turnend_pkg", 1);
        });
        h.launch();
        h.send("Login {}");
        assertEquals("LoginOptionsDialog", h.screen());
        h.send("Tap lin_xj_wx_login");
        assertNotNull(h.waitFor("onLogin", 5000));
        // The openid sent to the server is the one StandInADs hands out.
        assertEquals(StandInADs.wxOpenId, server.requests("/users/wxLogin").get(0).get("openid").getAsString());
        h.send("Logout {}");
        assertNotNull(h.waitFor("onLogout", 5000));
        // The index is taken before the second Login, so only the second login's onLogin is found.
        int from = UnityPlayer.messages.size();
        loginAgain();
        assertEquals("LoginOptionsDialog", h.screen());
        h.send("Tap lin_xj_douyin_login");
        JsonObject user = args(next("onLogin", from));
        assertEquals(1, server.requests("/users/dyLogin").size());
        // An account from this option is named with a "dy_" prefix.
        assertTrue(user.get("username").getAsString().startsWith("dy_"));
    }

    // 2g
    @Test
    public void oneTapPhoneLoginWithASim() {
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // A SIM operator must be set before launch for Login to go straight to the one-tap phone
        // login.
        shadowOf(telephony).setSimOperatorName("CMCC");
        h.launch();
        h.send("Login {}");
        h.until(() -> h.shown("et_xj_auth_real_name"));
        JsonObject user = realName("110101199003077777");
        // Exactly one rapid login request is made, and its account is named with "rapid_".
        assertEquals(1, server.requests("/users/rapid").size());
        assertTrue(user.get("username").getAsString().startsWith("rapid_"));
    }

    // 2i, and what an account login saves is what the history reads back
    @Test
    public void historyPicksAndDeletesAnAccount() throws Exception {
        detail(d -> d.addProperty("authtype", 3));
        server.addAccount("alpha001", "alphapw1");
        server.addAccount("bravo001", "bravopw1");
        laterLaunch();
        // bravo001 logs in last, so the history lists it first and alpha001 at child 1.
        for (String[] account : new String[][]{{"alpha001", "alphapw1"}, {"bravo001", "bravopw1"}}) {
            int from = UnityPlayer.messages.size();
            loginAgain();
            accountLogin(account[0], account[1]);
            // Each login must report onLogin before the logout that follows.
            assertNotNull(next("onLogin", from));
            h.send("Logout {}");
        }
        loginAgain();
        // The dialog fills in the most recent account.
        assertEquals("bravo001", h.text("gr_account_login_account"));
        h.send("Tap gr_account_login_more");
        ListView list = LoginDialog.instance.historyList;
        // Pumping lets the ListView lay out its rows before the children are counted.
        h.pump(200);
        assertEquals(2, list.getChildCount());
        LoginDialog.AccountHistoryAdapter.ViewHolder alpha = (LoginDialog.AccountHistoryAdapter.ViewHolder) list.getChildAt(1).getTag();
        assertEquals("alpha001", alpha.accountText.getText().toString());
        alpha.accountText.performClick();
        assertEquals("alpha001", h.text("gr_account_login_account"));
        assertEquals("alphapw1", h.text("gr_account_login_password"));
        // Picking an account fills the saved password but keeps the field hidden.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password().getInputType()); // still hidden
        h.send("Tap gr_account_login_more");
        h.pump(200);
        ((LoginDialog.AccountHistoryAdapter.ViewHolder) list.getChildAt(1).getTag()).deleteView.performClick();
        assertEquals("alpha001", h.text("tv_xj_account_deletion_user_name"));
        h.send("Tap tv_xj_account_deletion_confirm");
        // Only bravo001 is left in the saved password map.
        assertEquals("[bravo001]", SharedPreferencesUtil.getSavedPasswordMap().keySet().toString());
        assertEquals("bravo001", h.text("gr_account_login_account"));
    }

    // LoginDialog: a phone number that fails twice is taken to the phone login
    @Test
    public void phoneNumberFailingTwiceOpensThePhoneLogin() {
        laterLaunch();
        h.send("Login {}");
        agree();
        for (int i = 1; i <= 2; i++) {
            h.send("Type gr_account_login_account 13900000009");
            h.send("Type gr_account_login_password secret09");
            h.send("Tap gr_account_login_log");
            // A copy of the loop counter, because the lambda needs an effectively final value.
            int count = i;
            // Waiting for the i-th toast makes sure each attempt's reply has arrived before the
            // next one.
            h.until(() -> ShadowToast.shownToastCount() == count);
        }
        // The server's toast says the account does not exist.
        assertEquals("账号不存在", ShadowToast.getTextOfLatestToast());
        assertEquals("PhoneLoginDialog", h.screen());
        // The phone login opens with the failed number already filled in.
        assertEquals("13900000009", h.text("et_xj_phone_login_phone"));
    }

    // LoginDialog: a game activity started anew gets a login dialog of its own
    @Test
    public void loginDialogBelongsToTheCurrentGameActivity() {
        laterLaunch();
        h.send("Login {}");
        // Destroying the first activity and launching again leaves a stale dialog bound to the old
        // activity.
        h.controller.pause().stop().destroy();
        UnityPlayer.messages.clear();
        laterLaunch();
        h.pump(3100); // the SDK's three-second gate between login screens
        loginAgain();
        h.waitFor("onReqLogin", 5000);
        // The shown dialog must belong to the new activity, not the destroyed one.
        assertSame(h.activity, LoginDialog.instance.activity);
        assertTrue(LoginDialog.instance.isShowing());
    }

    // PhoneLoginDialog: a wrong code shows the server's message and the login again
    @Test
    public void wrongCodeShowsTheMessageAndTheLoginAgain() {
        h.launch();
        h.send("Login {}");
        h.send("Type et_xj_phone_login_phone 13800138005");
        h.send("Tap tv_xj_phone_login_send_code");
        h.until(() -> server.lastCode("13800138005") != null);
        // "000000" is not the code the server sent.
        h.send("Type et_xj_phone_login_code 000000");
        agree();
        h.send("Tap btn_xj_phone_login_submit");
        // The wrong code is reported as a successful onSwitchLogin.
        assertTrue(h.waitFor("onSwitchLogin", 5000).contains("\"success\":true"));
        // The toast carries the server's message that the verification code is wrong.
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("PhoneLoginDialog", h.screen());
        // The phone field is cleared when the login screen is shown again.
        assertEquals("", h.text("et_xj_phone_login_phone"));
    }

    // Helpers

    private TextView password() {
        return (TextView) h.find("gr_account_login_password");
    }

    /** The game's Login {} once the SDK's one-second guard against double taps has passed. */
    private void loginAgain() {
        // Advancing the main looper's clock one second gets past the guard without a real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        h.send("Login {}");
    }

    private static String md5(String text) throws Exception {
        // BigInteger with signum 1 keeps the digest positive, and %032x pads the hex to 32 digits
        // with leading zeros.
        return String.format("%032x", new java.math.BigInteger(1,
                java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
    }

    /** A later launch on this device: a user has logged in here before, so no first-login screens. */
    private void laterLaunch() {
        h.launch();
        // Marks this device as having a past login, so the first-login screens are skipped.
        SharedPreferencesUtil.onUserLogin();
    }

    /** Serves the stand-in's package detail with a change, from a server of its own. */
    private void detail(Consumer<JsonObject> change) throws Exception {
        // A temporary file lets each test serve its own changed detail without touching the shared
        // JSON.
        Path file = Files.createTempFile("package_detail", ".json");
        file.toFile().deleteOnExit();
        // The new server serves that file and replaces the harness's server in the field.
        server = new PlatformServer(file).start();
        JsonObject detail = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/standin/package_detail.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        // The change is applied to the parsed base detail before it is written out.
        change.accept(detail);
        Files.write(file, detail.toString().getBytes(StandardCharsets.UTF_8));
        // Points the SDK at the new server. It must run before h.launch, which every caller does.
        GameHarness.setSetting("XJ_SDK_HOST", server.url());
    }

    /**
     * Builds a notice that is on (state 1) with close set to 1. Its URL is carried in "text" while
     * "url" stays empty.
     */
    private static JsonObject notice(String url) {
        JsonObject notice = new JsonObject();
        notice.addProperty("state", 1);
        notice.addProperty("close", 1);
        notice.addProperty("url", "");
        notice.addProperty("text", url);
        notice.addProperty("game_version", "");
        return notice;
    }

    /**
     * Ticks the terms checkbox directly; both login buttons refuse to go on without it.
     */
    private void agree() {
        ((CheckBox) h.find("gr_cbox_register_agreement")).setChecked(true);
    }

    /**
     * Fills and submits LoginDialog. The test then waits for whatever screen or callback follows.
     */
    private void accountLogin(String name, String password) {
        h.send("Type gr_account_login_account " + name);
        h.send("Type gr_account_login_password " + password);
        agree();
        h.send("Tap gr_account_login_log");
    }

    private void phoneLogin(String phone) {
        h.send("Type et_xj_phone_login_phone " + phone);
        h.send("Tap tv_xj_phone_login_send_code");
        // Waits until the server has sent a code, then types that code.
        h.until(() -> server.lastCode(phone) != null);
        h.send("Type et_xj_phone_login_code " + server.lastCode(phone));
        agree();
        h.send("Tap btn_xj_phone_login_submit");
        // Lets the login reply and the next screen arrive before the caller checks them.
        h.settle(300, 5000);
    }

    /** Fills the real-name form shown and returns the onLogin args that follow. */
    private JsonObject realName(String card) {
        // The index is taken before submit, so an earlier onLogin cannot be mistaken for this one.
        int from = UnityPlayer.messages.size();
        h.send("Type et_xj_auth_real_name 张三");
        h.send("Type et_xj_auth_id_card " + card);
        h.send("Tap btn_xj_auth_submit");
        return args(next("onLogin", from));
    }

    private String next(String callback, int from) {
        String prefix = MainActivity.CALLBACK_OBJECT + "." + callback + " ";
        // Allows ten seconds, since a login runs several server round-trips.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            for (String line : GameHarness.messages(from)) {
                if (line.startsWith(prefix)) return line;
            }
            h.pump(50);
        }
        throw new AssertionError("no " + callback + " in " + GameHarness.messages(from));
    }

    private static JsonObject args(String line) {
        // A null line fails here with a clear assertion rather than a NullPointerException.
        assertNotNull(line);
        JsonObject message = JsonParser.parseString(line.substring(line.indexOf(' ') + 1)).getAsJsonObject();
        assertTrue(line, message.get("success").getAsBoolean());
        // "args" holds a JSON string that is parsed a second time.
        return JsonParser.parseString(message.get("args").getAsString()).getAsJsonObject();
    }




    /**
     * Looks up a view id by name in the activity's package; getIdentifier returns 0 when no such
     * id exists.
     */
    private int id(String name) {
        return h.activity.getResources().getIdentifier(name, "id", h.activity.getPackageName());
    }
}
