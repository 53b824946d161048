/*
 * Robolectric tests call the helpers ToolActivity, PermissionTool and NetTool while a MainActivity
 * launched by GameHarness is running, and check their answers, files, intents, dialogs and process
 * exits. Each test first clears ToolActivity's config-read flag and launches a fresh harness, so
 * AppConfig.json is read again. Each test stops the harness afterwards. Answers that arrive later
 * as callback lines are found by next(), which scans GameHarness.messages from an index recorded
 * before the trigger. args() then unwraps the JSON payload of such a line. exitStatus() lets a
 * test see System.exit without ending the JVM.
 */
package com.norsatia.zushi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The helpers the game calls directly while MainActivity runs: ToolActivity (JOBS.md 22), PermissionTool (23), NetTool (24). */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
    private static final String CAMERA = Manifest.permission.CAMERA;
    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;
    /**
     * The order matters: the storage test compares the requested array against this one element by
     * element.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Built and launched in setUp, so every test talks to a live activity through h.activity and
     * to the harness's server through h.server.
     */
    private GameHarness h;
    /**
     * Its shadow is where tests grant or deny permissions before a tool checks them.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // ToolActivity reads its config once per process: a test starts as a new process.
        java.lang.reflect.Field read = ToolActivity.class.getDeclaredField("_isInitConfig");
        // The flag is static, so the instance argument below is null; setAccessible lets
        // reflection write it whatever its declared access.
        read.setAccessible(true);
        read.set(null, false);
        app = RuntimeEnvironment.getApplication();
        // Launch comes after the reset, so a config read during launch already starts from a
        // cleared flag.
        h = new GameHarness().launch();
    }

    @After
    public void tearDown() {
        // Also ends the harness's server, which the download test stops early on purpose.
        h.stop();
    }

    // Job 22
    @Test
    public void toolActivityAnswersTheGame() throws Exception {
        assertEquals("Game", ToolActivity.GetAppname());
        assertEquals("com.mileria.ma.android", ToolActivity.GetPackageName());
        // The bundled asset sets printJavaLog to true, so the default "false" is not used here.
        assertEquals("true", ToolActivity.GetAppConfig(h.activity, "printJavaLog", "false"));
        assertEquals("none", ToolActivity.GetAppConfig(h.activity, "noSuchKey", "none"));
        // The expected value is the well-known lowercase hex MD5 digest of "abc".
        assertEquals("900150983cd24fb0d6963f7d28e17f72", ToolActivity.StringToMd5("abc"));
        ToolActivity.CopyTextToClipboard("player-42");
        assertEquals("player-42", ToolActivity.GetClipboardText());
        // Asset checks run against the same src/main/assets folder whose file size is read below.
        assertTrue(ToolActivity.CheckOpenAssetFile("AppConfig.json"));
        assertFalse(ToolActivity.CheckOpenAssetFile("missing.json"));
        assertEquals(Files.size(Paths.get("src/main/assets/AppConfig.json")), ToolActivity.GetAssetFileLength("AppConfig.json"));
        // A missing asset gives -1 rather than 0 or an exception.
        assertEquals(-1, ToolActivity.GetAssetFileLength("missing.json"));
    }

    @Test
    public void appConfigFileOutsideTheAppWinsOverTheAsset() throws Exception {
        writeExternalConfig("#channel:alpha\nprintJavaLog:false\nchannel:beta\nhome:http://a.example/x\n");
        assertEquals("false", ToolActivity.GetAppConfig(h.activity, "printJavaLog", "x"));
        // IsShowLogger follows the printJavaLog value read from the external file.
        assertFalse(ToolActivity.IsShowLogger());
        assertEquals("false", ToolActivity.GetAppConfig(h.activity, "requestStoragePermission", "x")); // from the asset
        assertEquals("beta", ToolActivity.GetAppConfig(h.activity, "channel", "x"));
        assertEquals("x", ToolActivity.GetAppConfig(h.activity, "#channel", "x")); // a comment is no entry
        assertEquals("http://a.example/x", ToolActivity.GetAppConfig(h.activity, "home", "x"));
    }

    @Test
    public void doRestartSchedulesTheLaunchAndEndsTheProcess() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Without a delay key there is no alarm and the activity keeps running.
        ToolActivity.DoRestart("{}"); // no delay: nothing happens
        assertNull(alarms.peekNextScheduledAlarm());
        assertFalse(h.activity.isFinishing());

        long now = System.currentTimeMillis();
        // The delay is given as a JSON string, not a number.
        ToolActivity.DoRestart("{\"delay\":\"2000\"}");
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.getType());
        // The trigger must be at least 2000 ms after the call. The upper bound of now+12000 leaves
        // ten seconds of slack for a slow run.
        assertTrue(alarm.getTriggerAtMs() >= now + 2000 && alarm.getTriggerAtMs() < now + 12000);
        // The alarm's PendingIntent carries the relaunch intent, which must name MainActivity.
        Intent launch = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(h.activity.isFinishing());
        // ShadowProcess records a killProcess on the test's own pid instead of performing it.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void installApkViewsTheFileThroughTheFileProvider() throws Exception {
        File apk = new File(app.getExternalFilesDir(null), "update.apk");
        // The test checks only the intent that is started, never what the file holds.
        Files.write(apk.toPath(), new byte[]{'P', 'K', 3, 4});
        ToolActivity.InstallApk(apk.getPath());
        Intent view = shadowOf(h.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/vnd.android.package-archive", view.getType());
        assertEquals("content", view.getData().getScheme());
        assertEquals("com.mileria.ma.android.fileprovider", view.getData().getAuthority());
        assertEquals("update.apk", view.getData().getLastPathSegment());
        // Without the read grant the viewing app could not open the content URI.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void downloadSavesThePage_failureLeavesNoFile_pageIsNoBitmap() throws Exception {
        // A page served by the harness's server; it is HTML, not an image.
        String page = h.server.url() + "agreement/privacy";
        File out = new File(app.getExternalFilesDir(null), "pages/privacy.html");
        ToolActivity.DownLoadFromUrl(page, out.getPath());
        // The saved file must hold the page text "隐私协议", proving the body was written out as UTF-8
        // text.
        assertTrue(new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8).contains("隐私协议"));
        // Robolectric's decoder, like a device's, refuses what is not an image.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // With invalid image data refused, decoding the HTML page yields null instead of a bitmap.
        assertNull(ToolActivity.GetBitMapByUrl(h.activity, page));
        h.server.stop();
        // With the server gone the same download fails. The file written by the earlier success is
        // no longer there afterwards.
        ToolActivity.DownLoadFromUrl(page, out.getPath());
        assertFalse(out.exists());
    }

    // Job 23
    @Test
    public void permissionToolChecksAndRequestsWhatIsMissing() throws Exception {
        shadowOf(app).grantPermissions(CAMERA);
        shadowOf(app).denyPermissions(PHONE);
        PermissionTool tool = PermissionTool.Instance();
        // Init must run before the checks so the tool is bound to the current activity.
        tool.Init();
        // The request format: "length" counts entries, "code" is the request code, and
        // permission_1 to permission_n name the permissions. All values are strings.
        String both = "{\"length\":\"2\",\"code\":\"7\",\"permission_1\":\"" + CAMERA + "\",\"permission_2\":\"" + PHONE + "\"}";
        // "-1" means at least one permission is missing; PHONE is denied here.
        assertEquals("-1", tool.HasPermission(both));
        // With a rationale due, the tool takes the normal request path instead of the settings
        // dialog.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(PHONE, true);
        tool.RequestPermissions(both);
        ShadowActivity.PermissionsRequest request = shadowOf(h.activity).getLastRequestedPermission();
        assertEquals(7, request.requestCode);
        // Only the missing PHONE is asked for; the already granted CAMERA is left out.
        assertArrayEquals(new String[]{PHONE}, request.requestedPermissions);
        shadowOf(app).grantPermissions(PHONE);
        // Once every listed permission is granted the answer is the empty string.
        assertEquals("", tool.HasPermission(both));
    }

    @Test
    public void neverAskedPermissionIsRequested_onceRefusedForGoodTheSettingsDialogShows() {
        shadowOf(app).denyPermissions(PHONE);
        PermissionTool tool = PermissionTool.Instance();
        tool.Init();
        tool.RequestPermissions("{\"length\":\"1\",\"code\":\"8\",\"permission_1\":\"" + PHONE + "\"}");
        ShadowActivity.PermissionsRequest asked = shadowOf(h.activity).getLastRequestedPermission();
        // The first request for a never-asked permission goes straight to the system request.
        assertArrayEquals(new String[]{PHONE}, asked.requestedPermissions);
        // refused with "don't ask again": still no rationale, so the next request goes to the settings
        tool.RequestPermissions("{\"length\":\"1\",\"code\":\"9\",\"permission_1\":\"" + PHONE + "\"}");
        // The same request object means the second call asked the system for nothing new.
        assertSame(asked, shadowOf(h.activity).getLastRequestedPermission());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's text says pop-ups are blocked and asks the user to go to the settings by
        // hand.
        assertEquals("已禁止弹窗，如需使用此功能，请前往手动设置。", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button click's follow-up work is posted to the main looper, so it must run before
        // the started activity can be read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(h.activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings page is opened for this app's own package URI.
        assertEquals("package:com.mileria.ma.android", settings.getDataString());
    }

    @Test
    public void storagePermissionDeniedTwiceEndsTheGame() throws Exception {
        shadowOf(app).denyPermissions(STORAGE);
        // This setting makes Init itself ask for the storage permissions under REQUEST_PERMISSION.
        writeExternalConfig("requestStoragePermission:true\n");
        PermissionTool.Instance().Init();
        ShadowActivity.PermissionsRequest request = shadowOf(h.activity).getLastRequestedPermission();
        assertEquals(PermissionTool.REQUEST_PERMISSION, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // A result for request code 7 belongs to another request and must be ignored.
        h.activity.onRequestPermissionsResult(7, STORAGE, denied); // another request's result
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The first denial only shows the dialog. Its text says the permission is required and
        // that the game cannot be entered without it.
        h.activity.onRequestPermissionsResult(PermissionTool.REQUEST_PERMISSION, STORAGE, denied);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("本权限为必须权限，请前往手动设置，否则将无法进入游戏。", shadowOf(dialog).getMessage().toString());
        // After one denial the process is still alive.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        // The second denial ends the game with exit status 0 and also kills the process.
        assertEquals(Integer.valueOf(0), exitStatus(() ->
                h.activity.onRequestPermissionsResult(PermissionTool.REQUEST_PERMISSION, STORAGE, denied)));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    // Job 24
    @Test
    public void netToolSendsTypeAndLevelOnSignalChange() throws Exception {
        NetTool.Instance().Init();
        // Listening must start before the signal changes, or no onNetWork line is sent.
        NetTool.Instance().StartListenMobNetwork();
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        // Messages before this index are ignored, so an older onNetWork line cannot satisfy the
        // check.
        int from = GameHarness.messages(0).size();
        shadowOf(phone).setSignalStrength(lte(-95));
        JSONObject net = args(next("onNetWork", from));
        assertEquals("4g", net.getString("xType"));
        // An LTE reading with RSRP -95 dBm is expected to be reported as level 3, with type "4g"
        // from the LTE network type.
        assertEquals(3, net.getInt("level"));
    }

    @Test
    public void networkTypeIsWifi_orTheFallbackWithoutANetwork() throws Exception {
        NetTool.Instance().Init();
        NetTool.Instance().StartListenMobNetwork();
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // An active, connected Wi-Fi network overrides the cellular type.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        int from = GameHarness.messages(0).size();
        shadowOf(phone).setSignalStrength(lte(-95));
        assertEquals("wifi", args(next("onNetWork", from)).getString("xType"));
        // With no active network at all the type falls back to "5g" instead of the LTE type set
        // earlier.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        from = GameHarness.messages(0).size();
        // The reading changes to -96 dBm, and the next onNetWork is looked for only after the new
        // index.
        shadowOf(phone).setSignalStrength(lte(-96));
        assertEquals("5g", args(next("onNetWork", from)).getString("xType"));
    }

    // Helpers

    private void writeExternalConfig(String text) throws Exception {
        // Writes into the directory ToolActivity reads its external AppConfig.json from; that file
        // wins over the bundled asset.
        Files.write(Paths.get(ToolActivity.GetLocalFile(h.activity), "AppConfig.json"), text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Only the LTE part carries a reading. Of its arguments only the RSRP varies, and the other
     * cell types are default-constructed.
     */
    private static SignalStrength lte(int rsrp) {
        return new SignalStrength(new CellSignalStrengthCdma(), new CellSignalStrengthGsm(), new CellSignalStrengthWcdma(),
                new CellSignalStrengthTdscdma(), new CellSignalStrengthLte(-60, rsrp, -10, 100, 10, 0), new CellSignalStrengthNr());
    }

    /** ToolActivity.finishGame ends the process with System.exit: this keeps the JVM and gives the exit status. */
    @SuppressWarnings("removal")
    private static Integer exitStatus(Runnable action) {
        // A one-element array lets the anonymous manager below record the code.
        Integer[] status = {null};
        SecurityManager previous = System.getSecurityManager();
        // Both checkPermission overrides allow everything, so installing this manager blocks only
        // the exit.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkPermission(java.security.Permission permission, Object context) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                // Throwing here stops System.exit; the exception is caught in the try below.
                throw new SecurityException("exit " + code);
            }
        });
        try {
            action.run();
        } catch (SecurityException expected) {
            // the exit, stopped
        } finally {
            // The previous manager is restored even if the action throws something else.
            System.setSecurityManager(previous);
        }
        // Null means the action never called System.exit.
        return status[0];
    }

    private String next(String callback, int from) {
        // A callback line is the callback object's name, a dot, the callback name, a space, then
        // JSON. The trailing space keeps one callback name from matching a longer one.
        String prefix = MainActivity.CALLBACK_OBJECT + "." + callback + " ";
        // The search gives up after five seconds of wall-clock time.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            for (String line : GameHarness.messages(from)) {
                if (line.startsWith(prefix)) return line;
            }
            // Pumping for 50 ms lets queued main-thread work and network replies produce new lines
            // before the next scan.
            h.pump(50);
        }
        throw new AssertionError("no " + callback + " in " + GameHarness.messages(from));
    }

    private static JSONObject args(String line) throws Exception {
        // Everything after the first space is the JSON envelope. Its "success" must be true.
        JSONObject message = new JSONObject(line.substring(line.indexOf(' ') + 1));
        assertTrue(line, message.getBoolean("success"));
        // "args" is itself a JSON string, so it is parsed a second time.
        return new JSONObject(message.getString("args"));
    }
}
