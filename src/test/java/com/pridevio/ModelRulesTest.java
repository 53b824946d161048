/*
 * Checks rules in the model that the end-to-end flows rely on: which device id wins, the shared
 * guard that drops a quick repeat of login or pay, order polling by key with its bounded pay
 * report, and what the preferences keep across a restart. Each test builds a fresh GameHarness,
 * drives the game through text commands with send, and reads results from UnityPlayer messages,
 * Robolectric toasts and SharedPreferencesUtil. ThreadPoolUtil's loop settings are static, so
 * tearDown puts them back after a test changes them. The restart helper drops the singletons but
 * keeps the preferences, which is how one device is shown across two runs of the game.
 */
package com.pridevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;

import com.fenmevel.core.YJAPI;
import com.fenmevel.core.YLPayParams;
import com.fenmevel.core.model.UserBean;
import com.norsatia.zushi.GameHarness;
import com.pridevio.sdk.callback.MethodPasserCallback;
import com.pridevio.sdk.utils.SharedPreferencesUtil;
import com.pridevio.sdk.utils.ThreadPoolUtil;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

/** The model's rules the jobs rest on (issue 3): device-id order, debounce, order polling, the stores. */
@RunWith(RobolectricTestRunner.class)
public class ModelRulesTest {
    /**
     * The number typed into the phone login, and the key used to ask the server for the code it
     * issued.
     */
    private static final String PHONE = "13800138000";

    private GameHarness h;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        h = new GameHarness();
    }

    @After
    public void tearDown() {
        h.stop();
        // ThreadPoolUtil's interval and count are static fields and the polling test shortens
        // them, so they are set back to 3000 and 20 for whatever test runs next in the same class
        // loader.
        ThreadPoolUtil.orderLoopInterval = 3000;
        ThreadPoolUtil.orderLoopTimes = 20;
    }

    @Test
    public void deviceIdSavedOnceWins_configIdBeforeTheAndroidId() {
        // Read before launch: on a fresh install the id the game gets back is expected to equal
        // the device's ANDROID_ID.
        String androidId = AppInfoUtil.getAndroidId();
        h.launch();
        assertEquals(androidId, h.send("ExecCmd GetDevId {}"));
        // Changing ANDROID_ID after the first launch must not change the answer, because an id
        // already saved wins over a new read.
        setAndroidId("0a1b2c3d4e5f6789");
        assertEquals(androidId, h.send("ExecCmd GetDevId {}")); // the saved id stays
        // Another device, with a device id in the settings: it goes before the device's own id.
        app.getSharedPreferences(SharedPreferencesUtil.FILE_NAME, Context.MODE_PRIVATE).edit().clear().commit();
        // With the preferences cleared nothing is saved, so initConfig must take the configured id
        // ahead of ANDROID_ID and also save it; the last two asserts check both the API and the
        // store.
        GameHarness.setSetting(DeviceIdManager.KEY_DEVICE_ID, "cfg-device-9");
        DeviceIdManager.getInstance().initConfig(app);
        assertEquals("cfg-device-9", YJAPI.getInstance().getDevId());
        assertEquals("cfg-device-9", SharedPreferencesUtil.getDeviceId());
    }

    @Test
    public void loginAndPayFromOneActivityWithinASecondAreDropped() {
        h.server.stop(); // init fails, so each accepted login answers with a toast
        h.launch();
        // Counted after launch, so toasts shown during startup are not part of the comparison.
        int toasts = ShadowToast.shownToastCount();
        YJAPI.getInstance().login(h.activity);
        assertEquals("please init frist", ShadowToast.getTextOfLatestToast());
        // Same activity, same clock instant: this login and the pay after it both fall inside the
        // window the first login opened, so neither shows a toast, which shows the window is
        // shared by login and pay.
        YJAPI.getInstance().login(h.activity);
        YJAPI.getInstance().pay(h.activity, new YLPayParams());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        // 1001 ms is just past a one-second window; Robolectric's clock only moves when advanced,
        // so without this step the pay would be dropped too.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1001));
        YJAPI.getInstance().pay(h.activity, new YLPayParams());
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        // Accepted this time, the pay is refused because nobody is logged in, giving the second
        // toast.
        assertEquals("请先登录游戏", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void orderPollingStopsByKey_repeatIgnored_payReportBounded() throws Exception {
        // A 30 ms interval and 50 tries keep the loop alive for about 1500 ms, far longer than the
        // test waits, so any stop must come from the cancel and not from running out of tries.
        ThreadPoolUtil.orderLoopInterval = 30;
        ThreadPoolUtil.orderLoopTimes = 50;
        AtomicInteger queries = new AtomicInteger();
        AtomicInteger repeated = new AtomicInteger();
        AtomicInteger gaveUp = new AtomicInteger();
        MethodPasserCallback callback = new MethodPasserCallback() {
            @Override
            public void onPass() {
            }

            @Override
            public void onFail() {
                gaveUp.incrementAndGet();
            }
        };
        ThreadPoolUtil.loopOrderSchedule("order-1", queries::incrementAndGet, callback);
        // Same key while the first loop is running: this schedule must be ignored, so its counter
        // stays at 0.
        ThreadPoolUtil.loopOrderSchedule("order-1", repeated::incrementAndGet, callback);
        h.until(() -> queries.get() >= 2);
        // Cancel by key; the asserts below check that no further query starts and that cancelling
        // is not reported as giving up through onFail.
        ThreadPoolUtil.cancelableLoopOrderSchedule("order-1");
        Thread.sleep(40); // a query already running ends
        int done = queries.get();
        // 150 ms is five intervals of 30 ms, room for several more queries had the cancel not
        // taken hold.
        Thread.sleep(150);
        assertEquals(done, queries.get());
        assertEquals(0, repeated.get());
        assertEquals(0, gaveUp.get());

        AtomicInteger reports = new AtomicInteger();
        // A one-element array lets the lambda refer to itself, so each report run can ask for the
        // next one.
        Runnable[] report = new Runnable[1];
        report[0] = () -> {
            reports.incrementAndGet();
            ThreadPoolUtil.loopPayReport("order-2", report[0], 0, 3); // reports once more
        };
        // Started once and re-requested from inside every run; only the bound kept for order-2 can
        // end it, and the test demands exactly three runs.
        ThreadPoolUtil.loopPayReport("order-2", report[0], 0, 3);
        h.until(() -> reports.get() >= 3);
        // Waits past the third run so that a fourth, if it came, would show in the count.
        Thread.sleep(100);
        assertEquals(3, reports.get());
    }

    @Test
    public void storesKeepTheLoginAcrossARestart_logoutEndsTheSession() throws Exception {
        h.launch();
        // A fresh install counts as a first login.
        assertTrue(SharedPreferencesUtil.isFirstLogin());
        h.send("Login {}");
        h.send("Type et_xj_phone_login_phone " + PHONE);
        h.send("Tap tv_xj_phone_login_send_code");
        // Waits until the server has issued a code for PHONE; the next command fills the code
        // field using that number.
        h.until(() -> h.server.lastCode(PHONE) != null);
        h.send("TypeCode et_xj_phone_login_code " + PHONE);
        h.send("Tap gr_cbox_register_agreement");
        h.send("Tap btn_xj_phone_login_submit");
        // A new phone account is asked for a real name after the login; its uid is what the saved
        // account must still hold after the restart.
        String uid = realName();
        restart();
        assertFalse(SharedPreferencesUtil.isFirstLogin());
        // The saved account is UserBean JSON; its uid must match the one the onLogin message
        // reported.
        assertEquals(uid, AppInfoUtil.fromJson(AccountStore.getSavedAccount(app), UserBean.class).getUid());

        h.send("Logout {}");
        assertNotNull(h.waitFor("onLogout", 5000));
        // Logout empties the saved account in the preferences, not only the session, so the next
        // Login shows the login dialog instead of logging straight in.
        assertEquals("", AccountStore.getSavedAccount(app));
        h.send("Login {}");
        assertEquals("LoginDialog", h.screen());
        // A password login adds the account and its password to the history.
        h.server.addAccount("player07", "secret07");
        h.send("Type gr_account_login_account player07");
        h.send("Type gr_account_login_password secret07");
        h.send("Tap gr_cbox_register_agreement");
        h.send("Tap gr_account_login_log");
        // The password account also goes through the real-name form before its onLogin.
        realName();
        restart();
        // Read after a restart, so the password map must come from the preferences rather than
        // memory.
        assertEquals("secret07", SharedPreferencesUtil.getSavedPasswordMap().get("player07"));
    }

    /** Fills the real-name form that follows a new user's login; returns the uid of the onLogin that comes. */
    private String realName() throws Exception {
        // The form appears only after the login request returns, so the fields cannot be filled
        // before this wait.
        h.until(() -> h.shown("et_xj_auth_real_name"));
        // Messages before this index belong to earlier steps; searching only from here keeps an
        // older onLogin from being taken.
        int from = UnityPlayer.messages.size();
        h.send("Type et_xj_auth_real_name 张三");
        h.send("Type et_xj_auth_id_card 110101199003077777");
        h.send("Tap btn_xj_auth_submit");
        h.until(() -> GameHarness.messages(from).stream().anyMatch(line -> line.startsWith("PlatformSDK.onLogin ")));
        String login = GameHarness.messages(from).stream().filter(line -> line.startsWith("PlatformSDK.onLogin ")).findFirst().get();
        // A line reads PlatformSDK.onLogin, a space, then JSON; everything after the first space
        // is parsed, and args is itself a JSON string holding the uid, so it is parsed a second
        // time.
        JSONObject message = new JSONObject(login.substring(login.indexOf(' ') + 1));
        // The whole line is the assertion message, so a failed login shows exactly what came back.
        assertTrue(login, message.getBoolean("success"));
        return new JSONObject(message.getString("args")).getString("uid");
    }

    /** The game starts again: a fresh program on the same device. */
    private void restart() {
        // Singletons go but the preferences stay, which is what a second run on the same device
        // keeps.
        GameHarness.resetSingletons();
        // Cleared so that waits after the restart cannot match messages from the first run.
        UnityPlayer.messages.clear();
        h.launch();
    }

    private static void setAndroidId(String id) {
        // Writes through Robolectric's content resolver, so later reads of Settings.Secure
        // ANDROID_ID in this test return the new value.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }


}
