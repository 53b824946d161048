/*
 * Drives the SDK's float button and user center under Robolectric through GameHarness, with one
 * scenario per test. Each test first logs in with an account and password, or with a phone code,
 * and fills the real-name form. It then taps the float logo and checks one user-center action
 * against the account record held by the harness's server. The helpers must run in order:
 * accountLogin adds the account to the server before launch, and realName waits for the form and
 * reads the uid from the onLogin line that the login produces.
 */
package com.pridevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fenmevel.core.YLManager;
import com.norsatia.zushi.GameHarness;
import com.pridevio.sdk.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


/** The float button and the user center it opens (JOBS.md 19), after a login from the game's Login {}. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
    private GameHarness h;

    @Before
    public void setUp() throws Exception {
        h = new GameHarness();
    }

    @After
    public void tearDown() {
        h.stop();
    }

    @Test
    public void floatButtonOpensTheUserCenterOfTheAccount() {
        accountLogin();
        h.send("Tap xj_float_logo");
        assertEquals("账号：player05", h.text("xj_uc_account"));
        assertEquals("绑定手机", h.text("xj_uc_phone"));
        View floatButton = YLManager.getInstance().floatLogoMenu.floatView;
        // While the user center is up, the float button is hidden; the last assertion checks that
        // closing the center shows it again.
        assertEquals(View.GONE, floatButton.getVisibility());
        h.send("Tap xj_uc_close");
        // Lets the close take effect before the screen and the button's visibility are read.
        h.pump(100);
        assertEquals("MainActivity", h.screen());
        assertEquals(View.VISIBLE, floatButton.getVisibility());
    }

    @Test
    public void bindPhoneThenLogsOut() {
        String uid = accountLogin();
        h.send("Tap xj_float_logo");
        h.send("Tap xj_uc_phone");
        assertEquals("BindPhoneDialog", h.screen());
        // This account has no phone, so the bind page takes the new number at once and binds it in
        // a single step.
        enterCode("13700000001");
        h.send("Tap gr_btn_bind_phone_dialog");
        // A successful bind ends the session, so success is judged by the onLogout line and by the
        // new number in the server's account record.
        assertTrue(h.waitFor("onLogout", 5000).contains("\"success\":true"));
        assertEquals("换绑成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13700000001", h.server.account(uid).mobile);
    }

    // A user with a phone verifies it first, then binds the new one.
    @Test
    public void changePhoneVerifiesTheCurrentOneFirst() {
        // Logs in by phone code instead of through accountLogin, so the account already carries
        // 13800000011 when the user center opens.
        h.launch();
        h.send("Login {}");
        enterPhoneCode("13800000011");
        agree();
        h.send("Tap btn_xj_phone_login_submit");
        String uid = realName();
        h.send("Tap xj_float_logo");
        assertEquals("换绑手机（13800000011）", h.text("xj_uc_phone"));
        h.send("Tap xj_uc_phone");
        // The page opens with the current number filled in and a next-step button: the first of
        // its two steps.
        assertEquals("13800000011", h.text("gr_bind_phone_dialog"));
        assertEquals("下一步", h.text("gr_btn_bind_phone_dialog"));
        enterCode("13800000011");
        h.send("Tap gr_btn_bind_phone_dialog");
        // The cleared phone field marks the second step, so the new number is typed only after it
        // is cleared.
        h.until(() -> "".equals(h.text("gr_bind_phone_dialog")));
        enterCode("13700000012");
        h.send("Tap gr_btn_bind_phone_dialog");
        assertTrue(h.waitFor("onLogout", 5000).contains("\"success\":true"));
        assertEquals("13700000012", h.server.account(uid).mobile);
    }

    @Test
    public void cancelAccountAfterTheConfirmation() {
        String uid = accountLogin();
        h.send("Tap xj_float_logo");
        h.send("Tap xj_uc_cancel_account");
        assertEquals("AccountCancellationDialog", h.screen());
        h.send("Tap tv_account_confirm_cancellation");
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否确认要注销该账号？", shadowOf(confirm).getMessage().toString());
        // Only the positive button of this confirmation carries out the cancellation; afterwards
        // the server must no longer hold the account.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(h.waitFor("onLogout", 5000).contains("\"success\":true"));
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        assertNull(h.server.account(uid));
    }

    @Test
    public void customerServiceLoadsTheUsersPage() {
        String uid = accountLogin();
        h.send("Tap xj_float_logo");
        h.send("Tap xj_uc_customer");
        WebFileChooserDialog dialog = YLManager.getInstance().mYjCustomDialog;
        assertTrue(dialog.isShowing());
        String url = shadowOf((WebView) h.find("gr_custom_view")).getLastLoadedUrl();
        // The page must come from the harness's server and carry the logged-in uid as a query
        // parameter.
        assertTrue(url, url.startsWith(h.server.url() + "customer?"));
        assertTrue(url, url.contains("uid=" + uid));
        // with no camera app the page's file input is answered with nothing, for a photo and a video
        List<Object> answers = new ArrayList<>();
        for (String type : new String[]{"image/*", "video/*"}) {
            // answers::add collects what each chooser hands back, one answer per round.
            dialog.showFileChooser(null, answers::add, false, type);
            h.send("Tap xj_tv_camera");
        }
        // Two rounds must leave exactly two nulls; a missing or extra answer would change the
        // list's length.
        assertEquals(Arrays.asList(null, null), answers);
    }

    // Helpers

    /** A player with an account and no phone logs in on a later launch and fills the real-name form. */
    private String accountLogin() {
        // Added before launch so the password login finds the account; it has no phone, which is
        // what the bind-phone test relies on.
        h.server.addAccount("player05", "secret05");
        h.launch();
        SharedPreferencesUtil.onUserLogin();
        h.send("Login {}");
        h.send("Type gr_account_login_account player05");
        h.send("Type gr_account_login_password secret05");
        // The agreement box must be ticked before the login button is tapped.
        agree();
        h.send("Tap gr_account_login_log");
        return realName();
    }

    private String realName() {
        // The real-name form appears only after the login, so this waits for it.
        h.until(() -> h.shown("et_xj_auth_real_name"));
        h.send("Type et_xj_auth_real_name 张三");
        // The server reads digits 7 to 14 as the birth date, 19900307, so the player counts as an
        // adult with no play-time limit.
        h.send("Type et_xj_auth_id_card 110101199003077777");
        h.send("Tap btn_xj_auth_submit");
        String line = h.waitFor("onLogin", 10000);
        assertTrue(line, line.contains("\"success\":true"));
        // The uid sits inside an escaped JSON string, so the pattern matches uid\":\" followed by
        // digits, with literal backslashes; for example …uid\":\"10001\"… yields 10001. If the
        // pattern does not match, replaceAll returns the whole line unchanged.
        return line.replaceAll(".*uid\\\\\":\\\\\"(\\d+).*", "$1");
    }

    private void enterPhoneCode(String phone) {
        h.send("Type et_xj_phone_login_phone " + phone);
        h.send("Tap tv_xj_phone_login_send_code");
        // Waits until the server has recorded a code for this phone, then types that code.
        h.until(() -> h.server.lastCode(phone) != null);
        h.send("Type et_xj_phone_login_code " + h.server.lastCode(phone));
    }

    /** On the bind-phone page: the phone, a code sent to it, and the code typed in. */
    private void enterCode(String phone) {
        h.send("Type gr_bind_phone_dialog " + phone);
        h.send("Tap gr_getcode_forgetpwd_dialog");
        h.until(() -> h.server.lastCode(phone) != null);
        h.send("Type gr_code_bindphone_dialog " + h.server.lastCode(phone));
    }

    private void agree() {
        ((CheckBox) h.find("gr_cbox_register_agreement")).setChecked(true);
    }



}
