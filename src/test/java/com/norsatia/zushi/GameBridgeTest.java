/*
 * Checks the text command bridge end to end. Each test sends commands to the launched MainActivity
 * through GameHarness, then reads the callback messages sent to the game, the screen shown and the
 * requests the server recorded. The message list only grows, so tests note its size before an
 * action and look only at what comes after. The helpers at the end do the waiting and parsing:
 * until pumps the harness until a condition holds, waitNew waits for a named callback, and
 * callback checks its success flag and returns its args as JSON.
 */
package com.norsatia.zushi;

import com.fenmevel.core.YLManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;

import com.fenmevel.core.YJAPI;
import com.fenmevel.core.YJToken;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInADs;

/**
 * The game's commands through MainActivity and platformSDK_PrideVio (shared/JOBS.md 1, 2, 4-8, 13,
 * 18, 31) and the bridge's own rules, with the platform server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GameBridgeTest {
    private static final String PHONE = "13800138000";
    /**
     * Left without a closing brace, so each test appends json_uid and json_type, or just
     * json_type, and closes the object itself.
     */
    private static final String ROLE = "{\"json_viplevel\":1,\"json_roleid\":\"r1\",\"json_rolename\":\"Hero\","
            + "\"json_level\":3,\"json_sid\":\"s1\",\"json_sname\":\"Server 1\",\"json_createtime\":1700000000,"
            + "\"json_fight\":900,\"json_sex\":\"m\",\"json_yb\":\"50\",\"json_xianmengname\":\"\","
            + "\"json_xianmenglv\":\"\",\"json_xianmengId\":\"\"";
    /**
     * A complete chat message; the missing-key test renames json_mesg in a copy of it.
     */
    private static final String CHAT = "{\"json_roleid\":\"r1\",\"json_rolename\":\"Hero\",\"json_level\":3,"
            + "\"json_sid\":\"s1\",\"json_sname\":\"Server 1\",\"json_createtime\":1700000000,\"json_uid\":\"u1\","
            + "\"json_yb\":\"50\",\"json_recharge\":\"6\",\"json_username\":\"hero\",\"json_mesg\":\"hello all\","
            + "\"json_uploadType\":\"world\",\"json_holderId\":\"\",\"json_sendguid\":\"\",\"json_holderName\":\"\","
            + "\"json_sendStamp\":1700000100,\"json_ip\":\"\",\"json_ext\":\"\",\"json_holderUid\":\"\","
            + "\"json_holderUsename\":\"\",\"json_holderRecharge\":\"\"}";

    private GameHarness h;
    /** The device's own id (the harness gives the emulated device one). */
    private String androidId;

    @Before
    public void setUp() throws Exception {
        StandInADs.calls.clear();
        h = new GameHarness();
        // The SDK is expected to report this id as devId, so several tests compare against it.
        androidId = Settings.Secure.getString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // A non-empty id keeps the devId comparisons meaningful.
        assertFalse(androidId.isEmpty());
    }

    @After
    public void tearDown() {
        h.stop();
    }

    // Job 1
    @Test
    public void init_getsPackageDetailAndSendsDevId() throws Exception {
        h.launch();
        // Searching from message 0 covers everything sent since launch; onInit must be there with
        // success true.
        JSONObject init = callback(GameHarness.messages(0), "onInit", true);
        assertEquals(0, init.getInt("initCode"));
        assertTrue(init.getBoolean("initSuccess"));
        assertEquals(androidId, init.getString("devId"));
        assertEquals(1, h.server.requests("/packages/detail").size());
    }

    // Jobs 1 and 2: server down → -6; a Login then waits; DoInit once the server is back sends it.
    @Test
    public void init_failsWhileServerDown_DoInitRetries_pendingLoginGoesOut() throws Exception {
        // Stopped before launch, so the first init request fails.
        h.server.stop();
        h.launch();
        JSONObject failed = callback(GameHarness.messages(0), "onInit", false);
        assertEquals(-6, failed.getInt("initCode"));
        assertTrue(failed.getBoolean("initFailed"));

        h.send("Login {}");
        // While init has failed, Login is answered at once with onReqLogin false and no login
        // screen opens.
        assertFalse(callback(GameHarness.messages(0), "onReqLogin", false).getBoolean("initSuccess"));
        assertEquals("MainActivity", h.screen());

        h.server.start();
        // Points the SDK at the restarted server's address before DoInit retries.
        GameHarness.setSetting("XJ_SDK_HOST", h.server.url());
        int from = GameHarness.messages(0).size();
        h.send("DoInit");
        List<String> after = waitNew(from, "onReqLogin");
        assertNotNull(callback(after, "onInit", true));
        assertTrue(callback(after, "onReqLogin", true).getBoolean("initSuccess"));
        // The pending login goes out only after the retried init succeeds.
        assertTrue(names(after).indexOf("onInit") < names(after).indexOf("onReqLogin"));
        assertTrue(until(() -> "PhoneLoginDialog".equals(h.screen()), 3000));
    }

    // Job 2
    @Test
    public void login_answersReqLoginAndShowsLoginScreen() throws Exception {
        h.launch();
        h.send("Login {}");
        JSONObject req = callback(GameHarness.messages(0), "onReqLogin", true);
        assertEquals(androidId, req.getString("devId"));
        assertTrue(until(() -> "PhoneLoginDialog".equals(h.screen()), 3000));
    }

    // Job 4
    @Test
    public void logout_answersOnLogoutTrue() throws Exception {
        h.launch();
        login();
        // Marking the count here keeps the messages from login() out of the check.
        int from = GameHarness.messages(0).size();
        h.send("Logout {}");
        assertNotNull(callback(waitNew(from, "onLogout"), "onLogout", true));
        assertFalse(YJAPI.getInstance().isLogged());
    }

    // Job 5
    @Test
    public void switchLogin_answersOnSwitchLoginAndShowsLoginScreen() throws Exception {
        h.launch();
        login();
        int from = GameHarness.messages(0).size();
        h.send("ExecCmd SwitchLogin {}");
        // The answer alone is not enough: the user must also be logged out and the LoginDialog
        // screen shown.
        assertNotNull(callback(waitNew(from, "onSwitchLogin"), "onSwitchLogin", true));
        assertFalse(YJAPI.getInstance().isLogged());
        assertTrue(until(() -> "LoginDialog".equals(h.screen()), 3000));
    }

    // Job 6
    @Test
    public void reports_andExit_reachTheServerAsRoleReports() throws Exception {
        h.launch();
        String uid = login();
        String role = ROLE + ",\"json_uid\":\"" + uid + "\"";
        for (String type : new String[]{"uploadEnterServer", "uploadCreateRole", "uploadEnterGame", "uploadUpLevel"}) {
            // Report answers synchronously with an empty string when it accepts the command.
            assertEquals("", h.send("Report " + role + ",\"json_type\":\"" + type + "\"}"));
        }
        // Exit carries the same role data and is counted as the fifth role report.
        h.send("ExecCmd Exit " + role + "}");
        assertTrue(until(() -> roleReports().size() == 5, 5000));
        List<Integer> types = new ArrayList<>();
        for (JsonObject data : roleReports()) {
            types.add(data.get("dataType").getAsInt());
            assertEquals(uid, data.get("uid").getAsString());
            assertEquals("r1", data.get("roleID").getAsString());
        }
        // Types follow the order of the commands: the four Report types give 1 to 4, and Exit
        // gives 5.
        assertEquals(List.of(1, 2, 3, 4, 5), types);
        // The uid matches the logged-in user, so no account-switch notice appears.
        assertFalse(h.screen().equals("AccountSwitchDialog"));
        // the answers are applied: the shop page the server names, the float view's state asked for
        assertTrue(until(() -> (h.server.url() + "shop").equals(YLManager.getInstance().getShopDetailBean().getUrl()), 5000));
        assertEquals(1, YLManager.getInstance().getShopDetailBean().getStatus());
        assertFalse(h.server.requests("/packages/floatingWindow").isEmpty());
    }

    // Job 6: another uid → the account-switch notice; a missing key → nothing sent.
    @Test
    public void report_otherUidShowsAccountSwitch_missingKeySendsNothing() throws Exception {
        h.launch();
        login();
        h.send("Report " + ROLE + ",\"json_type\":\"uploadEnterGame\"}");
        // Gives any request time to go out before checking that none did.
        h.pump(500);
        // ROLE alone has no json_uid, so the report is dropped.
        assertTrue(roleReports().isEmpty());

        h.send("Report " + ROLE + ",\"json_uid\":\"99999\",\"json_type\":\"uploadEnterGame\"}");
        assertTrue(until(() -> "AccountSwitchDialog".equals(h.screen()), 3000));
        // The notice ends with the other uid the game sent.
        assertTrue(((android.widget.TextView) h.find("tv_xj_account_quit_text")).getText().toString().endsWith("99999"));
    }

    // Job 7
    @Test
    public void reqExit_confirmDialogAnswersOnExit() throws Exception {
        h.launch();
        h.send("ExecCmd ReqExit {}");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Cancelling the dialog must send nothing to the game.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        h.pump(200);
        assertFalse(names(GameHarness.messages(0)).contains("onExit"));

        h.send("ExecCmd ReqExit {}");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // waitNew from 0 scans everything, which works here because the cancelled dialog sent no
        // onExit.
        assertNotNull(callback(waitNew(0, "onExit"), "onExit", true));
    }

    // Job 8
    @Test
    public void getDevId_returnsTheDeviceId() {
        h.launch();
        // GetDevId answers in the command's return value, not as a callback message.
        assertEquals(androidId, h.send("ExecCmd GetDevId {}"));
    }

    // Job 13
    @Test
    public void uploadChatMsg_reachesServer_missingKeySendsNothing() {
        h.launch();
        h.send("ExecCmd UploadChatMsg " + CHAT);
        assertTrue(until(() -> h.server.requests("/Channel/talk").size() == 1, 5000));
        // The talk request wraps the chat fields in data under the server's names: json_mesg
        // becomes content and json_uid becomes uid.
        JsonObject data = h.server.requests("/Channel/talk").get(0).getAsJsonObject("data");
        assertEquals("hello all", data.get("content").getAsString());
        assertEquals("u1", data.get("uid").getAsString());

        // The same message without json_mesg; after the pump, the request count must still be one.
        h.send("ExecCmd UploadChatMsg " + CHAT.replace("\"json_mesg\"", "\"json_other\""));
        h.pump(500);
        assertEquals(1, h.server.requests("/Channel/talk").size());
    }

    // Job 18: keys and lifecycle
    @Test
    public void keysReachTheGame_lifecycleReachesPlugins() {
        h.launch();
        // true means the activity consumed the key; it then reaches the game as onKeyClick with
        // the key code as args.
        assertTrue(h.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals("PlatformSDK.onKeyClick {\"success\":true,\"args\":\"" + KeyEvent.KEYCODE_VOLUME_UP + "\"}",
                h.waitFor("onKeyClick", 1000));
        StandInADs.calls.clear();
        h.controller.pause();
        h.controller.resume();
        // After the clear, the plugin sees exactly a pause and then a resume.
        assertEquals(List.of("onPause", "onResume"), StandInADs.calls);
    }

    // Job 18: a shake shows the float button
    @Test
    public void shake_showsFloatButton() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The accelerometer is added before launch so the activity can register its listener on
        // it.
        shadowOf(sensors).addSensor(accelerometer);
        h.launch();
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[]{15, 15, 10}).build());
        h.pump(100);
        // h.find throws IllegalStateException while the view is absent, so after the first reading
        // the float logo does not exist yet.
        assertThrows(IllegalStateException.class, () -> h.find("xj_float_logo"));
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[]{20, 15, 5}).build());
        h.pump(100);
        assertEquals(View.VISIBLE, h.find("xj_float_logo").getVisibility());
    }

    // Job 31
    @Test
    public void crashActivity_endsWithNullPointerException() {
        // The activity throws during setup, and the test pins the exception type to
        // NullPointerException.
        assertThrows(NullPointerException.class, () -> Robolectric.buildActivity(CrashActivity.class).setup());
    }

    // Rules: a Pay with a missing key answers onPay false with the error and creates no order.
    @Test
    public void pay_missingKeyAnswersOnPayFalseWithError() throws Exception {
        h.launch();
        h.send("Pay {\"json_tradeId\":\"t1\",\"json_shop_desc\":\"60 gems\"}");
        List<String> sent = waitNew(0, "onPay");
        callback(sent, "onPay", false);
        // The error text is the org.json message for the missing json_rmb key.
        assertTrue(args(sent, "onPay"), args(sent, "onPay").contains("No value for json_rmb"));
        // No order request is made when the game data is incomplete.
        assertTrue(h.server.requests("/orders/create").isEmpty());
    }

    // Rules: the SDK's codes as the bridge maps them.
    @Test
    public void sdkResults_mapToTheGamesCallbacks() throws Exception {
        h.launch();
        // Calls the SDK callback directly, bypassing the screens, to test only the bridge's
        // mapping.
        YJAPI.SDKCallBack sdk = YJAPI.getInstance().getmPresenter().getSdkCallBack();
        int from = GameHarness.messages(0).size();
        sdk.onLogoutResult(12);
        sdk.onPayResult(-151);
        YJToken failed = new YJToken();
        failed.setCode(-1);
        sdk.onLoginResult(failed);
        List<String> sent = GameHarness.messages(from);
        // onPayResult(-151) sends no message at all, so only logout and login appear, in call
        // order.
        assertEquals(List.of("onLogout", "onLogin"), names(sent));
        callback(sent, "onLogout", false);
        assertEquals("12", args(sent, "onLogout"));
        callback(sent, "onLogin", false);
        // A failed login sends the token's code as args.
        assertEquals("-1", args(sent, "onLogin"));
    }

    // Rules: SwitchLogin before init, Report's type and key checks, unknown commands.
    @Test
    public void beforeInit_switchLoginIgnored_unknownReportTypeAndCommandDoNothing() {
        // With the server down, init fails and the SDK never becomes ready.
        h.server.stop();
        h.launch();
        h.send("ExecCmd SwitchLogin {}");
        // SwitchLogin before init is dropped: the only message is still the failed onInit.
        assertEquals(List.of("onInit"), names(GameHarness.messages(0)));

        // An unknown report type returns empty and sends nothing.
        assertEquals("", h.send("Report " + ROLE + ",\"json_uid\":\"u1\",\"json_type\":\"uploadOther\"}"));
        // A report without json_type returns an error text that names the key.
        assertTrue(h.send("Report {}").contains("json_type"));
        assertEquals("", h.send("ExecCmd NoSuchCommand {}"));
        h.pump(300);
        assertEquals(List.of("onInit"), names(GameHarness.messages(0)));
        // nothing reached the SDK, which would have asked for a login first
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    // Rules: a login that went out is not sent again by a later init.
    @Test
    public void doInit_afterLoginWentOut_sendsNoSecondLogin() {
        h.launch();
        h.send("Login {}");
        int from = GameHarness.messages(0).size();
        h.send("DoInit");
        waitNew(from, "onInit");
        h.pump(300);
        // DoInit after a login that already went out sends onInit and no second onReqLogin.
        assertEquals(List.of("onInit"), names(GameHarness.messages(from)));
    }

    // Helpers

    /** Logs in a new phone user through the screens, as the README's start example does; returns the uid. */
    private String login() throws Exception {
        // Marked first so that waitNew below finds the onLogin of this login.
        int from = GameHarness.messages(0).size();
        h.send("Login {}");
        assertTrue(until(() -> "PhoneLoginDialog".equals(h.screen()), 3000));
        h.send("Type et_xj_phone_login_phone " + PHONE);
        h.send("Tap tv_xj_phone_login_send_code");
        // Waits until the server has issued a code for the phone, which TypeCode then types.
        assertTrue(until(() -> h.server.lastCode(PHONE) != null, 5000));
        h.send("TypeCode et_xj_phone_login_code " + PHONE);
        h.send("Tap gr_cbox_register_agreement");
        h.send("Tap btn_xj_phone_login_submit");
        // The real-name form only appears after the phone login succeeds.
        assertTrue(until(() -> exists("et_xj_auth_real_name"), 5000));
        h.send("Type et_xj_auth_real_name 张三");
        h.send("Type et_xj_auth_id_card 110101199003077777");
        h.send("Tap btn_xj_auth_submit");
        JSONObject user = callback(waitNew(from, "onLogin"), "onLogin", true);
        h.settle(300, 3000);
        return user.getString("uid");
    }

    private boolean exists(String id) {
        try {
            // isShown also needs every parent to be visible, so a view under a hidden parent
            // counts as absent.
            return h.find(id).isShown();
        } catch (IllegalStateException e) {
            // h.find throws when no view has the id.
            return false;
        }
    }

    /** The data of each role report the server got, in order. */
    private List<JsonObject> roleReports() {
        List<JsonObject> reports = new ArrayList<>();
        for (JsonObject request : h.server.requests("/comapi")) {
            // A request without type counts as not a role report instead of throwing.
            if ("role".equals(request.has("type") ? request.get("type").getAsString() : "")) {
                reports.add(request.getAsJsonObject("data"));
            }
        }
        return reports;
    }

    private boolean until(BooleanSupplier condition, long ms) {
        // A timeout of 0 still checks the condition once, so a condition that is already true
        // returns true.
        long end = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            // Each wait pumps the harness for 50 ms, so callbacks posted during the wait can run.
            h.pump(50);
        }
        return true;
    }

    /** Pumps until the callback comes after message number from; returns the messages since then. */
    private List<String> waitNew(int from, String name) {
        // The wait result is ignored: on timeout the messages so far are returned, and the
        // caller's callback search fails instead.
        until(() -> names(GameHarness.messages(from)).contains(name), 10000);
        return GameHarness.messages(from);
    }

    private static List<String> names(List<String> lines) {
        List<String> names = new ArrayList<>();
        for (String line : lines) {
            // Takes the text between the first dot and the first space, so "PlatformSDK.onLogin
            // {...}" gives onLogin; a line without a space would throw here.
            names.add(line.substring(line.indexOf('.') + 1, line.indexOf(' ')));
        }
        return names;
    }

    private static String args(List<String> lines, String name) throws Exception {
        for (String line : lines) {
            if (line.startsWith(MainActivity.CALLBACK_OBJECT + "." + name + " ")) {
                return new JSONObject(line.substring(line.indexOf(' ') + 1)).getString("args");
            }
        }
        // null when no such callback was sent.
        return null;
    }

    /** The args (as JSON) of the first message for the callback, after checking its success flag. */
    private static JSONObject callback(List<String> lines, String name, boolean success) throws Exception {
        for (String line : lines) {
            if (line.startsWith(MainActivity.CALLBACK_OBJECT + "." + name + " ")) {
                JSONObject message = new JSONObject(line.substring(line.indexOf(' ') + 1));
                // The line itself is the failure message, so a wrong flag shows the whole
                // callback.
                assertEquals(line, success, message.getBoolean("success"));
                String args = message.getString("args");
                // Non-object args such as "12" give an empty JSONObject, so callers read fields
                // only when the callback carries an object.
                return args.startsWith("{") ? new JSONObject(args) : new JSONObject();
            }
        }
        // A missing callback fails the test and lists every message seen.
        throw new AssertionError("no " + name + " in " + lines);
    }
}
