/*
 * Checks two pages the SDK opens by itself: the special-offer page started after a paid order, and
 * the agreement splash that comes before the game's activity. Helpers find views by resource name
 * at runtime, read the last URL a WebView loaded through its Robolectric shadow, and take
 * started-activity intents from the shadow's queue. The splash test launches activities the way
 * the system does, asking the application's Instrumentation to make the launcher activity, which
 * yields an AgreementSplashActivity until the agreement is accepted. Logging in and paying reuse
 * PayFlowTest's static helpers, and ROLE supplies the enter-game report.
 */
package com.pridevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.fenmevel.core.YLManager;
import com.fenmevel.core.fragment.AgreementSplashActivity;
import com.fenmevel.core.model.UserBean;
import com.norsatia.zushi.GameHarness;
import com.norsatia.zushi.MainActivity;
import com.pridevio.sdk.activity.SpecialOfferMallActivity;
import com.pridevio.sdk.utils.ThreadPoolUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInstrumentation;

/** Jobs 20 and 21: the red envelope (special-offer) page and the agreement splash. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {
    GameHarness h;

    @Before
    public void setUp() throws Exception {
        h = new GameHarness();
        // A short polling interval, so the paid order is seen within the settle times used below.
        ThreadPoolUtil.orderLoopInterval = 150;
    }

    @After
    public void tearDown() {
        h.stop();
    }

    static View view(Activity activity, String idName) {
        // Ids are looked up by name at runtime; an unknown name gives id 0 from getIdentifier.
        return activity.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
    }

    static String loaded(Activity activity, String idName) {
        // The view must be a WebView; the result is null until it has loaded something, which the
        // splash test polls for.
        return shadowOf((WebView) view(activity, idName)).getLastLoadedUrl();
    }

    /** The next activity the game's activity started of this class, or null. */
    static Intent started(Activity from, Class<?> type) {
        Intent intent;
        // Each call removes one intent from the shadow's queue, so intents of other classes
        // skipped here are gone for any later check.
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            // Intents without a component, such as implicit ones, are passed over.
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void paidOrderOpensRedEnvelopePage() {
        h.launch();
        PayFlowTest.login(h);
        // Entering the game alone must not open the offer page, as the null check after the settle
        // shows.
        h.send("Report " + ROLE);
        h.settle(300, 3000);
        assertNull(started(h.activity, SpecialOfferMallActivity.class));

        PayFlowTest.pay(h, PayFlowTest.PAY);
        // Closing the pay page leaves the order to polling, which sees it paid once the server
        // marks it so.
        PayFlowTest.closePage(h);
        h.server.markOrderPaid(h.server.lastOrder());
        assertTrue(h.waitFor("onPay", 5000).contains("\"success\":true"));
        h.settle(300, 3000);

        // Two popup requests by this point, while only the paid order leads to the page being
        // started.
        assertEquals(2, h.server.requests("/RedPack/popup").size());
        Intent intent = started(h.activity, SpecialOfferMallActivity.class);
        assertNotNull(intent);
        // A missing extra reads as 0 and fails the check; the page is expected with template 2.
        assertEquals(2, intent.getIntExtra("template", 0));
        // Built from the captured intent, as the system would start it, so the page reads the same
        // extras.
        SpecialOfferMallActivity page = Robolectric.buildActivity(SpecialOfferMallActivity.class, intent).setup().get();
        UserBean user = YLManager.getInstance().getUserBean();
        String url = loaded(page, "xj_special_offer_mall_view");
        assertTrue(url, url.startsWith(h.server.url() + "shop?"));
        // Each value is checked with the following &, so a longer value cannot pass on a matching
        // prefix; the space in Server 1 arrives encoded as %20, and roleId and serverName come
        // from ROLE.
        assertTrue(url, url.contains("uid=" + user.getUid() + "&") && url.contains("token=" + user.getToken() + "&")
                && url.contains("template=2&") && url.contains("roleId=r1&") && url.contains("serverName=Server%201&"));
    }

    /**
     * The game's enter-game report for role r1 on Server 1; its json_roleid and json_sname
     * reappear as roleId and serverName in the offer page URL.
     */
    static final String ROLE = "{\"json_viplevel\":1,\"json_roleid\":\"r1\",\"json_rolename\":\"Hero\",\"json_level\":3,"
            + "\"json_sid\":\"s1\",\"json_sname\":\"Server 1\",\"json_createtime\":1700000000,\"json_fight\":10,"
            + "\"json_sex\":\"m\",\"json_yb\":\"0\",\"json_xianmengname\":\"\",\"json_xianmenglv\":\"\",\"json_xianmengId\":\"\","
            + "\"json_uid\":\"10001\",\"json_type\":\"uploadEnterGame\"}";

    @Test
    public void agreementSplashBeforeGameActivity() throws Exception {
        // The system asks the application's instrumentation for the launcher activity.
        Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
        // The application's instrumentation must be a SplashInstrumentation; both launches below
        // depend on it choosing the activity.
        assertTrue(instrumentation instanceof SplashInstrumentation);
        AgreementSplashActivity refused = launch(instrumentation).get();
        // Disagreeing finishes the splash and starts nothing, so the game's activity never opens.
        view(refused, "xj_splash_disagree").performClick();
        assertTrue(refused.isFinishing());
        assertNull(shadowOf(refused).getNextStartedActivity());

        AgreementSplashActivity splash = launch(instrumentation).get();
        // Up to 100 pumps of 50 ms, about five seconds, for the agreement page to load.
        for (int i = 0; i < 100 && loaded(splash, "xj_splash_web") == null; i++) h.pump(50);
        assertEquals(h.server.url() + "agreement/protocol", loaded(splash, "xj_splash_web"));
        view(splash, "xj_splash_privacy").performClick();
        assertEquals(h.server.url() + "agreement/privacy", loaded(splash, "xj_splash_web"));
        // Agreeing clears YLManager's isSplash flag, finishes the splash and starts MainActivity.
        view(splash, "xj_splash_agree").performClick();
        assertFalse(YLManager.getInstance().isSplash);
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // After the agreement the same instrumentation hands back a real MainActivity for that
        // intent instead of the splash.
        assertTrue(instrumentation.newActivity(getClass().getClassLoader(), MainActivity.class.getName(), next) instanceof MainActivity);
    }

    /** Launches the game's activity as the system does: the instrumentation makes the activity. */
    static ActivityController<AgreementSplashActivity> launch(Instrumentation instrumentation) throws Exception {
        // An ACTION_MAIN intent naming MainActivity, as the launcher would send.
        Intent intent = new Intent(Intent.ACTION_MAIN).setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
        // Asking for MainActivity must give the splash while the agreement is pending, which the
        // next assert checks.
        Activity activity = instrumentation.newActivity(PagesTest.class.getClassLoader(), MainActivity.class.getName(), intent);
        assertTrue(activity instanceof AgreementSplashActivity);
        // The activity already exists, so the controller wraps it and setup drives it through its
        // start-up lifecycle.
        return ActivityController.of((AgreementSplashActivity) activity, intent).setup();
    }
}
