/*
 * Builds a fresh copy of the game's process and drives it from outside. The constructor nulls the
 * listed singleton holders, clears the shared UnityPlayer.messages list, sets a device id and
 * starts a PlatformServer whose URL becomes the SDK's host setting. launch() must come next,
 * because send, screen and find all use activity. send() turns command lines into MainActivity
 * calls, typing or taps. pump, waitFor, settle and until run the main looper until answers land in
 * UnityPlayer.messages, and screen and find read whichever dialog or activity is on top.
 */
package com.norsatia.zushi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pridevio.HostConstants;
import com.pridevio.sdk.utils.ThreadPoolUtil;
import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.PlatformServer;

/**
 * The host's part, shared by the start command (GameHost) and the tests: it starts the platform
 * server stand-in, points the SDK's host setting at it, starts MainActivity and sends the game's
 * commands the way Unity's C# calls them, running the main looper while answers come in.
 */
public class GameHarness {
    /**
     * One server per harness: the constructor starts it and stop() ends it.
     */
    public final PlatformServer server = new PlatformServer();
    /**
     * Null until launch() runs.
     */
    public ActivityController<MainActivity> controller;
    public MainActivity activity;

    /** The program's singletons: a test starts from a fresh program, as a new process would. */
    private static final String[] SINGLETONS = {"com.fenmevel.core.YJAPI", "com.fenmevel.core.YLManager",
            "com.pridevio.LoginManager", "com.pridevio.DouyinLoginManager", "com.pridevio.LoginDialog",
            "com.pridevio.RegisterDialog", "com.pridevio.AdultCheckGate", "com.pridevio.PopupManager",
            "com.norsatia.zushi.PermissionTool", "com.norsatia.zushi.NetTool"};

    /**
     * The order matters. Singletons are cleared before anything can touch them, and messages are
     * cleared so that index 0 in waitFor and messages() means the first answer of this harness.
     * The host setting is written only after the server has started.
     */
    public GameHarness() throws java.io.IOException {
        resetSingletons();
        // UnityPlayer.messages is static and outlives a harness, so without this clear, earlier
        // answers would match in waitFor.
        UnityPlayer.messages.clear();
        // The device's own id, which every Android device has and Robolectric leaves unset.
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "5e1f0c2a9b7d4e36");
        server.start();
        setSetting("XJ_SDK_HOST", server.url());
    }

    /**
     * For each listed class, every static field that is not final and whose declared type is
     * exactly that class is set to null. A holder declared as a superclass or interface type is
     * left untouched. A name that cannot be loaded, or a field that cannot be written, ends in
     * IllegalStateException.
     */
    public static void resetSingletons() {
        try {
            for (String name : SINGLETONS) {
                Class<?> type = Class.forName(name);
                for (java.lang.reflect.Field field : type.getDeclaredFields()) {
                    int mod = field.getModifiers();
                    if (java.lang.reflect.Modifier.isStatic(mod) && !java.lang.reflect.Modifier.isFinal(mod)
                            && field.getType() == type) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Changes one meta-data setting and lets the SDK read its hosts again. */
    public static void setSetting(String key, String value) {
        // This edits the meta-data held by Robolectric's package manager in place. It relies on
        // the application info already carrying a metaData bundle.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(key, value);
        // init is called again so that the SDK reads the changed value. Without it, a later launch
        // would keep the old hosts.
        HostConstants.init(app);
    }

    /** Starts the game's activity and waits for the SDK's init answer. */
    public GameHarness launch() {
        // setup() takes the activity through create, start and resume.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The result is not checked, so launch returns after 10 s even if no onInit line arrived.
        waitFor("onInit", 10000);
        return this;
    }

    /** Runs the main looper (and its clock) for about ms milliseconds of real time. */
    public void pump(long ms) {
        // This is a do-while, so the looper runs at least once even for ms of 0 or less.
        long end = System.currentTimeMillis() + ms;
        do {
            // Each turn moves the looper's clock 50 ms but sleeps only 20 ms of real time.
            // Scheduled work therefore runs ahead of the wall clock: pump(100) makes about five
            // turns, which is roughly 250 ms of looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is set again before returning early, so the caller can still
                // see it.
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Pumps until a message for the given callback arrives; returns its line or null. */
    public String waitFor(String callback, long timeoutMs) {
        String prefix = MainActivity.CALLBACK_OBJECT + "." + callback + " ";
        // The scan always starts at 0, so the first matching line since the harness was built is
        // returned. A second Login's waitFor("onLogin") would return the first login's answer.
        int from = 0;
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            for (String line : messages(from)) {
                if (line.startsWith(prefix)) return line;
            }
            // The time check comes after the scan, so a timeout of 0 still looks once. After the
            // deadline the result is null.
            if (System.currentTimeMillis() > end) return null;
            pump(50);
        }
    }

    /** Pumps until no new message came for quietMs, at most maxMs. */
    public void settle(long quietMs, long maxMs) {
        // settle(1500, 20000) returns once the message count has stayed the same for 1.5 s, or
        // after 20 s at most. Because each step pumps 100 ms, even a quiet program costs about 1.5
        // s.
        long end = System.currentTimeMillis() + maxMs;
        int seen = UnityPlayer.messages.size();
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < end) {
            pump(100);
            int now = UnityPlayer.messages.size();
            if (now != seen) {
                seen = now;
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince >= quietMs) {
                return;
            }
        }
    }

    /**
     * The copy is taken under the list's own lock, so callers iterate a snapshot. A from larger
     * than the list's size throws IndexOutOfBoundsException.
     */
    public static List<String> messages(int from) {
        synchronized (UnityPlayer.messages) {
            return new ArrayList<>(UnityPlayer.messages.subList(from, UnityPlayer.messages.size()));
        }
    }

    /**
     * Sends one command line as the game would: "Login {}", "Pay {...}", "Logout {}",
     * "Report {...}", "DoInit", "ExecCmd NAME {...}". Returns what the call returned.
     */
    public String send(String line) {
        // The first word picks the command, and everything after it stays one string. A missing
        // rest becomes "{}".
        String[] parts = line.trim().split("\\s+", 2);
        String rest = parts.length > 1 ? parts[1].trim() : "{}";
        // Matching is case-sensitive. Only Report and ExecCmd hand back the activity's return
        // value; the others return "".
        switch (parts[0]) {
            case "Login":
                activity.Login(rest);
                return "";
            case "Pay":
                activity.Pay(rest);
                return "";
            case "Logout":
                activity.Logout(rest);
                return "";
            case "Report":
                return activity.Report(rest);
            case "DoInit":
                activity.DoInit();
                return "";
            case "ExecCmd": {
                // The command name is split from its JSON the same way, with "{}" when the JSON is
                // missing.
                String[] cmd = rest.split("\\s+", 2);
                return activity.ExecCmd(cmd[0], cmd.length > 1 ? cmd[1].trim() : "{}");
            }
            case "Type": {
                // The player types into a field of the screen shown: "Type VIEW_ID text"
                String[] input = rest.split("\\s+", 2);
                ((TextView) find(input[0])).setText(input.length > 1 ? input[1] : "");
                return "";
            }
            case "TypeCode": {
                // The player types the code the phone received by SMS: "TypeCode VIEW_ID PHONE"
                String[] input = rest.split("\\s+", 2);
                ((TextView) find(input[0])).setText(server.lastCode(input[1]));
                return "";
            }
            case "Tap":
                // The player taps a view of the screen shown: "Tap VIEW_ID"
                find(rest).performClick();
                return "";
            default:
                throw new IllegalArgumentException("unknown command: " + line);
        }
    }

    /** The screen the player sees: the latest shown dialog, else the last started activity. */
    public String screen() {
        // Dialogs are walked newest first. One that was shown and later dismissed is skipped.
        List<Dialog> dialogs = new ArrayList<>(ShadowDialog.getShownDialogs());
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) return dialogs.get(i).getClass().getSimpleName();
        }
        // peek leaves the started intent in place, so a test's later getNextStartedActivity still
        // sees it.
        android.content.Intent next = shadowOf(activity).peekNextStartedActivity();
        return next != null && next.getComponent() != null
                ? next.getComponent().getShortClassName() : activity.getClass().getSimpleName();
    }

    /** Pumps until the condition holds, at most 10 s. */
    public void until(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // The message names the current screen to show where the flow stopped.
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out on screen " + screen());
            pump(50);
        }
    }

    /** Whether the view with this id name is on the top-most screen and shown. */
    public boolean shown(String idName) {
        try {
            return find(idName).isShown();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public String text(String idName) {
        // A view that is not a TextView throws ClassCastException.
        return ((TextView) find(idName)).getText().toString();
    }

    /** The view with this id name on the top-most screen: the latest shown dialog, else the activity. */
    public View find(String idName) {
        // An unknown id name gives 0 here, and the lookups below then find nothing.
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        List<Dialog> dialogs = new ArrayList<>(ShadowDialog.getShownDialogs());
        // If the top dialog lacks the id, older dialogs that are still showing are searched before
        // the activity.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            if (dialog.isShowing() && dialog.getWindow() != null) {
                View view = dialog.getWindow().getDecorView().findViewById(id);
                if (view != null) return view;
            }
        }
        View view = activity.getWindow().getDecorView().findViewById(id);
        if (view == null) throw new IllegalStateException("no view " + idName + " on screen");
        return view;
    }

    /** Ends the pay page's polling of the last order, then the server. */
    public void stop() {
        // The schedule of the last order is cancelled before the server stops.
        if (server.lastOrder() != null) ThreadPoolUtil.cancelableLoopOrderSchedule(server.lastOrder());
        server.stop();
    }
}
