/*
 * Checks the ExecCmd commands that reach plugins, by sending them through a launched MainActivity
 * and reading the answers in UnityPlayer.messages. The static recorders StandInADs.calls and
 * StandInChannel.calls show which plugin calls happened. setUp resets the recorders and builds a
 * fresh GameHarness, and tearDown stops it. plugins() must run before launch to change which
 * plugins are registered, and exec() returns only the messages that follow one command.
 */
package com.norsatia.zushi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.pridevio.sdk.XJSDK;
import com.pridevio.sdk.activity.CommunityActivity;
import com.pridevio.sdk.activity.CustomerActivity;
import com.pridevio.sdk.base.MWADs;
import com.pridevio.sdk.plugins.PluginFactory;
import com.pridevio.sdk.plugins.XJChannels;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.PlatformServer;
import standin.StandInADs;
import standin.StandInChannel;

/** Jobs 9-17: the plugin-backed ExecCmd commands through MainActivity, and the plugin layer's rules. */
@RunWith(RobolectricTestRunner.class)
public class PluginJobsTest {
    /**
     * The role fields, without braces, spliced into each command's JSON object.
     */
    private static final String ROLE = "\"json_roleid\":\"r1\",\"json_rolename\":\"Hero\",\"json_level\":3,"
            + "\"json_sid\":\"s1\",\"json_sname\":\"Server 1\"";
    /**
     * The nested loader class name given to XJ_PLUGINS to register a channel plugin.
     */
    private static final String WITH_CHANNEL = "standin.StandInRouteLoad$WithChannel";

    private GameHarness h;

    @Before
    public void setUp() throws Exception {
        // The recorders are static, so they are reset before each test; otherwise one test's calls
        // would show up in the next.
        StandInADs.calls.clear();
        StandInADs.unreadCount = 0;
        StandInChannel.calls.clear();
        // By default the channel does not complete payments.
        StandInChannel.setPays(false);
        h = new GameHarness();
    }

    @After
    public void tearDown() {
        h.stop();
    }

    /** The plugins a new process would register at application start with this setting. */
    private static void plugins(String names) {
        // An empty value registers no plugins at all, which the no-ad test relies on.
        GameHarness.setSetting("XJ_PLUGINS", names);
        Application app = RuntimeEnvironment.getApplication();
        // The attach step runs again so the registry is rebuilt from the new setting, as at
        // application start.
        XJSDK.getInstance().onAppAttachBaseContext(app, app);
    }

    private List<String> answers(String callback, int from) {
        List<String> found = new ArrayList<>();
        for (String line : GameHarness.messages(from)) {
            if (line.startsWith(MainActivity.CALLBACK_OBJECT + "." + callback + " ")) found.add(line);
        }
        return found;
    }

    private String args(String line) throws Exception {
        // The callback name runs up to the first space, and the rest is JSON whose "args" string
        // is returned. A line without args throws JSONException.
        return new JSONObject(line.substring(line.indexOf(' ') + 1)).getString("args");
    }

    private String exec(String command) {
        // The size taken before sending marks where this command's answers begin, so the result
        // holds only what arrived after it. It is "" when nothing came.
        int from = UnityPlayer.messages.size();
        h.send("ExecCmd " + command);
        // 300 ms without a new message, or 3 s at most.
        h.settle(300, 3000);
        return String.join("\n", GameHarness.messages(from));
    }

    @Test
    public void playAdGivesShowCompleteRewardAndCloseWithTheAdId() throws Exception {
        h.launch();
        // Uses the plugins registered at application start, with json_ext x1 as the attach value.
        exec("PlayAD {" + ROLE + ",\"json_ext\":\"x1\",\"json_adid\":\"ad42\"}");
        List<String> ads = answers("onPlayAD", 0);
        assertEquals(4, ads.size());
        // The four answers must come in exactly this type order.
        int[] types = {2, 4, 5, 6};
        for (int i = 0; i < 4; i++) {
            JSONObject event = new JSONObject(args(ads.get(i)));
            assertEquals(types[i], event.getInt("type"));
            assertEquals("ad42", event.getString("adid"));
            assertEquals("x1", event.getString("attach"));
        }
        assertTrue(StandInADs.calls.contains("showRewardVideoAd:ad42"));
    }

    @Test
    public void playAdWithoutAdPluginAnswersNoAd() throws Exception {
        // With no plugins at all, the ad request is answered at once instead of being sent on.
        plugins("");
        h.launch();
        exec("PlayAD {" + ROLE + ",\"json_ext\":\"\",\"json_adid\":\"ad42\"}");
        List<String> ads = answers("onPlayAD", 0);
        assertEquals(1, ads.size());
        JSONObject event = new JSONObject(args(ads.get(0)));
        // A single answer of type 0 carries the error message.
        assertEquals(0, event.getInt("type"));
        assertEquals("暂无广告", event.getString("errMsg"));
    }

    @Test
    public void playAdWithoutItsKeysShowsNoAd() {
        h.launch();
        // Without json_ext nothing is answered at all, so exec returns "".
        assertEquals("", exec("PlayAD {" + ROLE + ",\"json_adid\":\"ad42\"}"));
        assertTrue(StandInADs.calls.toString(), StandInADs.calls.stream().noneMatch(c -> c.startsWith("showRewardVideoAd")));
    }

    @Test
    public void shareImageHandsARealImageToTheSharePlugin() throws Exception {
        // Otherwise Robolectric decodes any bytes as an image, and the non-image case could not
        // fail.
        ShadowBitmapFactory.setAllowInvalidImageData(false); // decode as a device does
        h.launch();
        File png = new File(h.activity.getFilesDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // An 8×8 PNG is enough for decodeFile to succeed.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String out = exec("ShareImage {\"shareType\":\"MOMENTS\",\"platform\":\"WECHAT\",\"path\":\"" + png + "\"}");
        assertTrue(out, out.contains("onShareImage {\"success\":true"));
        // The recorded call joins the content kind, platform and share type.
        assertTrue(StandInADs.calls.toString(), StandInADs.calls.contains("shareUrl:IMAGE:WECHAT:MOMENTS"));
    }

    @Test
    public void shareImageRejectsAnEmptyPathAndAFileThatIsNoImage() throws Exception {
        ShadowBitmapFactory.setAllowInvalidImageData(false); // decode as a device does
        h.launch();
        String out = exec("ShareImage {\"shareType\":\"FRIENDS\",\"platform\":\"QQ\",\"path\":\"\"}");
        assertTrue(out, out.contains("onShareImage {\"success\":false,\"args\":\"params is null\"}"));
        File text = new File(h.activity.getFilesDir(), "notes.txt");
        Files.write(text.toPath(), "not an image".getBytes("UTF-8"));
        exec("ShareImage {\"shareType\":\"FRIENDS\",\"platform\":\"QQ\",\"path\":\"" + text + "\"}");
        // Index 1 because answers start at 0, and the first onShareImage is the empty-path one.
        assertEquals("decodeFile error:" + text, args(answers("onShareImage", 0).get(1)));
        assertTrue(StandInADs.calls.toString(), StandInADs.calls.stream().noneMatch(c -> c.startsWith("shareUrl")));
    }

    @Test
    public void subscriptionStatusComesFromTheChannelAndTurnsTrueOncePaid() throws Exception {
        // a package whose pay goes through the channel (ofipay 0), served as the stand-in serves its detail file
        Path detail = Files.createTempFile("package_detail", ".json");
        // The text replace needs the exact form "ofipay": 1 with one space. If the file is written
        // differently, nothing changes and the package keeps its original pay path.
        Files.write(detail, new String(Files.readAllBytes(Paths.get("stubs/standin/package_detail.json")), "UTF-8")
                .replace("\"ofipay\": 1", "\"ofipay\": 0").getBytes("UTF-8"));
        // A second server serves the edited file. The harness's own server still runs but is no
        // longer the host.
        PlatformServer server = new PlatformServer(detail).start();
        try {
            // The host is set before plugins() and launch so that both read this server.
            GameHarness.setSetting("XJ_SDK_HOST", server.url());
            plugins(WITH_CHANNEL);
            h.launch();
            h.send("Login {}");
            // A login through the channel plugin yields a uid containing ch_StandInChannel_.
            assertTrue(h.waitFor("onLogin", 8000).contains("ch_StandInChannel_"));
            String query = "SubscriptionStatus {\"json_shop_desc\":\"VIP\",\"json_shop_name\":\"VIP\",\"json_shop_id\":\"vip30\","
                    + ROLE + "}";
            // Before any payment the channel reports vip30 as not subscribed.
            assertTrue(exec(query).contains("onSubscriptionStatus {\"success\":true,\"args\":\"{\\\"productId\\\":\\\"vip30\\\",\\\"status\\\":false}\"}"));
            StandInChannel.setPays(true);
            // Only the looper's clock moves 2 s; no real time passes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // past the pay button's debounce
            h.send("Pay {\"json_tradeId\":\"t1\",\"json_rmb\":30,\"json_shop_desc\":\"VIP\",\"json_shop_name\":\"VIP\","
                    + "\"json_attach\":\"a1\",\"json_shop_id\":\"vip30\",\"json_viplevel\":\"1\",\"json_count\":1,"
                    + ROLE + ",\"json_xianmengname\":\"\",\"json_url\":\"\",\"json_test\":0}");
            assertEquals("PlatformSDK.onPay {\"success\":true,\"args\":\"\"}", h.waitFor("onPay", 8000));
            // Exactly one channel order proves the payment took the channel path set by ofipay 0.
            assertEquals(1, server.requests("/orders/createChannelOrder").size());
            assertTrue(exec(query).contains("\\\"status\\\":true"));
        } finally {
            // Only this second server is stopped here; tearDown stops the harness's own.
            server.stop();
        }
    }

    @Test
    public void customServerListenerReportsTheUnreadCount() {
        // Set before launch, so the count is read as 3 from the start.
        StandInADs.unreadCount = 3;
        h.launch();
        String out = exec("CustomServerListener {}");
        assertTrue(out, out.contains("onCustomServerReddot {\"success\":true,\"args\":\"{\\\"num\\\":3}\"}"));
    }

    @Test
    public void showCustomServerOpensTheCustomerPageWithTheUsersQuery() throws Exception {
        plugins(WITH_CHANNEL);
        h.launch();
        h.send("Login {}");
        // The uid from the login answer is what the page's URL must carry.
        String uid = new JSONObject(args(h.waitFor("onLogin", 8000))).getString("uid");
        // the page shows the role the game entered with
        h.send("Report {\"json_type\":\"uploadEnterGame\",\"json_viplevel\":1,\"json_createtime\":1700000000,\"json_fight\":9,"
                + "\"json_sex\":\"m\",\"json_yb\":\"0\",\"json_xianmengname\":\"\",\"json_xianmenglv\":\"\",\"json_xianmengId\":\"\","
                + "\"json_uid\":\"" + uid + "\"," + ROLE + "}");
        exec("ShowCustomServer {" + ROLE + "}");
        // get, unlike peek, takes the intent off the queue.
        Intent next = shadowOf(h.activity).getNextStartedActivity();
        assertEquals(CustomerActivity.class.getName(), next.getComponent().getClassName());
        CustomerActivity page = Robolectric.buildActivity(CustomerActivity.class, next).setup().get();
        String url = loadedUrl(page, "gr_custom_view");
        assertTrue(url, url.startsWith(com.fenmevel.core.YLManager.getInstance().getCstUrl()));
        assertTrue(url + " " + uid, url.contains("uid=" + uid));
        // The space in "Server 1" is encoded as %20, and the & shows that another parameter
        // follows.
        assertTrue(url, url.contains("serverName=Server%201&"));
        // with no camera app the page's file input is answered with nothing, for a photo and a video
        List<Object> answers = new ArrayList<>();
        for (String type : new String[]{"image/*", "video/*"}) {
            // Each chooser is followed by a tap on the camera view. Both requests must be answered
            // with null.
            page.showFileChooser(null, answers::add, false, type);
            h.send("Tap xj_tv_camera");
        }
        assertEquals(Arrays.asList(null, null), answers);
    }

    /** The URL the page's web view loaded. */
    private static String loadedUrl(android.app.Activity page, String viewId) {
        int id = page.getResources().getIdentifier(viewId, "id", page.getPackageName());
        // A view that is not a WebView throws ClassCastException.
        return shadowOf((android.webkit.WebView) page.findViewById(id)).getLastLoadedUrl();
    }

    @Test
    public void openCommunityOpensTheCommunityPageForTheScene() {
        h.launch();
        exec("OpenCommunity {\"sceneId\":\"s9\"}");
        Intent next = shadowOf(h.activity).getNextStartedActivity();
        assertEquals(CommunityActivity.class.getName(), next.getComponent().getClassName());
        // The scene id travels as an intent extra, and the page puts it into its URL's query.
        assertEquals("s9", next.getStringExtra("sceneId"));
        CommunityActivity page = Robolectric.buildActivity(CommunityActivity.class, next).setup().get();
        String url = loadedUrl(page, "xj_community_view");
        // The page is loaded from the harness's server, which is the SDK host.
        assertTrue(url, url.startsWith(h.server.url()) && url.endsWith("community?sceneId=s9"));
    }

    @Test
    public void openTapViewReachesTheReviewPlugin() {
        h.launch();
        exec("OpenTapView {}");
        // No plugins() call, so this goes through the registration made at application start.
        assertTrue(StandInADs.calls.toString(), StandInADs.calls.contains("openTapTapReview"));
    }

    @Test
    public void gameTaskReachesTheChannelAndStartsAndEnds() {
        plugins(WITH_CHANNEL);
        h.launch();
        // The task is added before it is posted.
        exec("AddViVoGuaJiTask {}");
        // A stamp in seconds, one minute in the past.
        long past = System.currentTimeMillis() / 1000 - 60;
        String out = exec("PostViVoGuaJiTask {\"taskId\":\"t1\",\"taskType\":2,\"taskStatus\":\"1\",\"taskStampLen\":1,"
                + "\"taskStamp_1\":" + past + "}");
        // taskType 2 and taskStatus "1" arrive at the channel as t1:2:1, whether the number or the
        // string form is used.
        assertTrue(StandInChannel.calls.toString(), StandInChannel.calls.contains("onGameTaskNotify:t1:2:1"));
        assertTrue(out, out.contains("onViVOGameTaskStart {\"success\":true,\"args\":\"{\\\"taskId\\\":\\\"t1\\\"}\"}"));
        assertTrue(out, out.contains("onViVOGameTaskEnd {\"success\":true,\"args\":\"{\\\"taskId\\\":\\\"t1\\\"}\"}"));
    }

    @Test
    public void gameTaskWithAMissingStampKeepsItZeroAndFails() {
        plugins(WITH_CHANNEL);
        h.launch();
        exec("AddViVoGuaJiTask {}");
        // taskStampLen is 2 but only taskStamp_1 is given, one hour ahead.
        long future = System.currentTimeMillis() / 1000 + 3600;
        String out = exec("PostViVoGuaJiTask {\"taskId\":\"t2\",\"taskType\":\"1\",\"taskStatus\":\"0\",\"taskStampLen\":2,"
                + "\"taskStamp_1\":" + future + "}");
        assertTrue(out, out.contains("onViVOGameTaskFail"));
        assertFalse(out, out.contains("onViVOGameTaskStart"));
    }

    @Test
    public void forumPagesReachTheChannel() {
        plugins(WITH_CHANNEL);
        h.launch();
        exec("OpenForumPage {\"sceneId\":\"f1\"}");
        exec("CloseForumPage {}");
        exec("CloseForumPage {\"content\":\"bye\"}");
        // Only the last three calls are compared. A close without content is recorded with an
        // empty part after the colon.
        assertEquals(Arrays.asList("openForumPage:f1", "closeForumPage:", "closeForumPage:bye"),
                StandInChannel.calls.subList(StandInChannel.calls.size() - 3, StandInChannel.calls.size()));
    }

    @Test
    public void channelCallsAreSkippedWithoutAChannelPlugin() {
        h.launch();
        // Without a channel plugin the flag is true and channel commands reach nothing.
        assertTrue(XJChannels.getInstance().isPrideVioSDK());
        exec("OpenForumPage {\"sceneId\":\"f1\"}");
        assertTrue(StandInChannel.calls.toString(), StandInChannel.calls.isEmpty());
        // Here plugins() runs after launch, and only the flag is checked, not a command.
        plugins(WITH_CHANNEL);
        assertFalse(XJChannels.getInstance().isPrideVioSDK());
    }

    @Test
    public void pluginFactoryRegistersOnlyRouteLoaders() throws Exception {
        // No launch and no plugins() call, yet ADS is already registered, so the application's
        // start registered it.
        assertTrue(PluginFactory.isHaveRegistered(StandInADs.ADS));
        // a loaded class that is not an IRouteLoad adds nothing, and replaces the earlier map
        PluginFactory.registerPlugin(MWADs.class, Collections.singleton("java.lang.String"));
        assertNull(PluginFactory.getPluginInstance(MWADs.class));
        assertFalse(PluginFactory.isHaveRegistered(StandInADs.ADS));
        // a name that cannot be loaded throws and keeps the earlier registration
        PluginFactory.registerPlugin(MWADs.class, Collections.singleton("standin.StandInRouteLoad"));
        try {
            // ClassNotFoundException reaches the caller unwrapped.
            PluginFactory.registerPlugin(MWADs.class, Collections.singleton("standin.NoSuchLoader"));
            fail("unknown loader accepted");
        } catch (ClassNotFoundException expected) {
            assertNotNull(PluginFactory.getPluginInstance(MWADs.class));
        }
        // channel names live in the channel map only
        plugins(WITH_CHANNEL);
        // The channel test uses the names seen after the plugin set is rebuilt.
        assertTrue(PluginFactory.isHaveRegisteredChannel(StandInChannel.NAME));
        assertFalse(PluginFactory.isHaveRegistered(StandInChannel.NAME));
    }
}
