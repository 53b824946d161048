/*
 * Drives the game-facing YJAPI and YLManager calls in a Robolectric process through GameHarness,
 * which launches the activity, sends text commands and records the callback messages and server
 * requests. Each test checks a visible result: which callbacks arrive, which activities start,
 * what the server recorded, or what a toast or dialog shows. Static lists are cleared in setUp,
 * and tearDown stops the harness so nothing carries into the next test.
 */
package com.fenmevel.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.norsatia.zushi.GameHarness;
import com.pridevio.PermissionRequester;
import com.pridevio.sdk.activity.PermissionsActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInADs;

/** Jobs 25-30: the YJAPI calls a native game makes on the SDK started by MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class YJAPIJobsTest {
    private GameHarness h;
    /**
     * Collects each request code YJAPI answers with, so a test sees both whether the game was
     * called back and with which code.
     */
    private final List<Integer> answers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // These lists are static and would otherwise carry calls over from an earlier test.
        StandInADs.calls.clear();
        PermissionRequester.permissionRequests.clear();
        h = new GameHarness();
    }

    @After
    public void tearDown() {
        h.stop();
    }

    private YJAPI api() {
        return YJAPI.getInstance();
    }

    /** First launch with a SIM: one-tap phone login, then the real-name form; returns the uid. */
    private String login() throws Exception {
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Set before launch so the SDK finds it when it starts.
        shadowOf(telephony).setSimOperatorName("CMCC");
        h.launch();
        h.send("Login {}");
        h.waitFor("onReqLogin", 5000);
        // Waits for the screen to come up before typing into the real-name form.
        h.settle(300, 5000);
        h.send("Type et_xj_auth_real_name 张三");
        h.send("Type et_xj_auth_id_card 110101199003077777");
        h.send("Tap btn_xj_auth_submit");
        String line = h.waitFor("onLogin", 8000);
        h.settle(300, 3000);
        // A line reads like PlatformSDK.onLogin {"success":...,"args":"..."}: the text after the
        // first space is the message, and its args string is itself JSON holding uid.
        return new JSONObject(new JSONObject(line.substring(line.indexOf(' ') + 1)).getString("args")).getString("uid");
    }

    @Test
    public void requestPermissionAsksThroughPermissionsActivityAndAnswersWithTheRequestCode() {
        h.launch();
        api().requestPermission(h.activity, 77, answers::add, Manifest.permission.CAMERA);
        Intent next = shadowOf(h.activity).getNextStartedActivity();
        assertEquals(PermissionsActivity.class.getName(), next.getComponent().getClassName());
        // Building the activity from the started intent is what delivers that intent to
        // PermissionsActivity here; setup runs it through create, start and resume.
        ActivityController<PermissionsActivity> controller = Robolectric.buildActivity(PermissionsActivity.class, next).setup();
        PermissionsActivity asking = controller.get();
        ShadowActivity.PermissionsRequest asked = shadowOf(asking).getLastRequestedPermission();
        controller.pause().stop().restart().start().resume(); // the player leaves and comes back
        assertSame(asked, shadowOf(asking).getLastRequestedPermission()); // asked once
        assertTrue(answers.isEmpty());
        // The result comes back under a request code other than 77, yet the callback below still
        // receives 77, so the SDK maps the answer back to the game's code.
        asking.onRequestPermissionsResult(100101, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Arrays.asList(77), answers);
        assertTrue(asking.isFinishing());
    }

    @Test
    public void permissionAnswersFollowTheGrants() {
        h.launch();
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(api().hasPermission(Manifest.permission.CAMERA));
        // a denial answers nothing and drops the request
        api().requestPermission(h.activity, 5, answers::add, Manifest.permission.CAMERA);
        api().onRequestPermissionsResult(h.activity, 100101, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(answers.isEmpty());
        assertTrue(PermissionRequester.permissionRequests.isEmpty());
        // once granted, it is answered at once without asking
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(api().hasPermission(Manifest.permission.CAMERA));
        // Clears the intent the first request started, so the null check below sees only what the
        // second request might start.
        shadowOf(h.activity).clearNextStartedActivities();
        api().requestPermission(h.activity, 6, answers::add, Manifest.permission.CAMERA);
        assertEquals(Arrays.asList(6), answers);
        assertNull(shadowOf(h.activity).getNextStartedActivity());
    }

    @Test
    public void gameFactsComeFromSettingsAndTheLoggedInUser() throws Exception {
        // the settings a new process reads at application start
        GameHarness.setSetting("XJ_PROMOTION_ID", "m7");
        GameHarness.setSetting("XJ_DEVICE_ID", "cfg-dev-7");
        // Running onCreate again makes the application read the settings just set, as a new
        // process would.
        RuntimeEnvironment.getApplication().onCreate();
        // getConfigurationContext must ignore this scale; the last assertion expects 1.0.
        RuntimeEnvironment.setFontScale(1.5f);
        assertFalse(api().isLogged());
        String uid = login();
        assertTrue(api().isLogged());
        assertEquals("m7", api().getPromotionId());
        assertEquals("1", api().getPkgId()); // XJ_PKG_ID of the manifest
        assertEquals("cfg-dev-7", api().getDevId());
        // The first message is onInit; its args JSON sits inside the outer JSON string, so the
        // quotes around devId appear escaped.
        assertTrue(GameHarness.messages(0).get(0).contains("devId\\\":\\\"cfg-dev-7"));
        assertEquals("", api().getOAID()); // this build has no vendor id service
        int age = h.server.account(uid).age;
        assertTrue(age >= 36);
        assertEquals(age, api().getAge());
        assertEquals(1.0f, api().getConfigurationContext(h.activity).getResources().getConfiguration().fontScale, 0f);
    }

    @Test
    public void progressShowsFromANewActivityOnceTheFirstHasFinished() {
        h.launch();
        YLManager.getInstance().showProgress(h.activity);
        YLManager.getInstance().dismissProgress();
        // Destroys the first activity after a show and dismiss, so the next showProgress must
        // build its dialog on the new activity rather than reuse one tied to the old one.
        h.controller.pause().stop().destroy();
        android.app.Activity next = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        YLManager.getInstance().showProgress(next);
        android.app.Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        // The dialog's context wraps its activity, so the base context identifies which activity
        // it belongs to.
        assertEquals(next, ((android.content.ContextWrapper) shown.getContext()).getBaseContext());
    }

    @Test
    public void mediaSdkIsOnlyForATypeThatReportsThroughIt() {
        // Only a type whose entry says reporttype sdk counts; a type missing from the package
        // detail counts as false.
        YLManager.getInstance().packageDetailBean = new com.google.gson.Gson().fromJson(
                "{\"baidu\":{\"reporttype\":\"sdk\"}}", com.fenmevel.core.model.PackageDetailBean.class);
        assertTrue(YLManager.getInstance().isInitMediaSDK("baidu"));
        assertFalse(YLManager.getInstance().isInitMediaSDK("gdt")); // no config for it
    }

    @Test
    public void deleteAccountCancelsItOnTheServerThenLogsOut() throws Exception {
        String uid = login();
        api().deleteAccount();
        assertEquals("PlatformSDK.onLogout {\"success\":true,\"args\":\"\"}", h.waitFor("onLogout", 5000));
        assertEquals(1, h.server.requests("/users/cancel").size());
        assertNull(h.server.account(uid));
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        assertFalse(api().isLogged());
    }

    @Test
    public void switchServerGivesLogoutTwelveThenTheSameLoginAgain() throws Exception {
        String uid = login();
        // Counting messages before the call lets the next lines check only what switchServer sent,
        // in order.
        int from = com.unity3d.player.UnityPlayer.messages.size();
        api().switchServer(h.activity);
        List<String> lines = GameHarness.messages(from);
        assertEquals("PlatformSDK.onLogout {\"success\":false,\"args\":\"12\"}", lines.get(0));
        assertTrue(lines.get(1), lines.get(1).startsWith("PlatformSDK.onLogin {\"success\":true"));
        assertTrue(lines.get(1), lines.get(1).contains("\\\"uid\\\":\\\"" + uid + "\\\""));
        // The ads plugin also hears about the login again, with the same uid.
        assertTrue(StandInADs.calls.contains("onAccountLogin:" + uid));
    }

    @Test
    public void setScreenOrientationTurnsTheGameActivity() {
        h.launch();
        api().setScreenOrientation(YJAPI.SCREEN_ORIENTATION_LANDSCAPE);
        // The landscape constant maps to the sensor variant, so the game can still turn between
        // both landscape sides.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, h.activity.getRequestedOrientation());
    }

    @Test
    public void handleIntentPassesTheDouyinReturnToTheServerAndThePlugin() throws Exception {
        login();
        // Cleared after login so only the calls caused by the intent are compared.
        StandInADs.calls.clear();
        h.activity.setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("dyreturn://auth?account_id=42")));
        api().handleIntent(h.activity);
        h.settle(300, 3000);
        // The plugin is called first with the account_id from the URI and then with pass.
        assertEquals(Arrays.asList("dyHandleScheme:42", "dyHandleScheme:pass"), StandInADs.calls);
        List<com.google.gson.JsonObject> asked = h.server.requests("/douyin/authorize");
        assertEquals("42", asked.get(asked.size() - 1).get("account_id").getAsString());
    }
}
