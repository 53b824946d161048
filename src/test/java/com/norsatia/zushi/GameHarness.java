package com.norsatia.zushi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.pridevio.HostConstants;
import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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
    public final PlatformServer server = new PlatformServer();
    public ActivityController<MainActivity> controller;
    public MainActivity activity;

    public GameHarness() throws java.io.IOException {
        UnityPlayer.messages.clear();
        server.start();
        setSetting("XJ_SDK_HOST", server.url());
    }

    /** Changes one meta-data setting and lets the SDK read its hosts again. */
    public static void setSetting(String key, String value) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(key, value);
        HostConstants.init(app);
    }

    /** Starts the game's activity and waits for the SDK's init answer. */
    public GameHarness launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        waitFor("onInit", 10000);
        return this;
    }

    /** Runs the main looper (and its clock) for about ms milliseconds of real time. */
    public void pump(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Pumps until a message for the given callback arrives; returns its line or null. */
    public String waitFor(String callback, long timeoutMs) {
        String prefix = MainActivity.CALLBACK_OBJECT + "." + callback + " ";
        int from = 0;
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            for (String line : messages(from)) {
                if (line.startsWith(prefix)) return line;
            }
            if (System.currentTimeMillis() > end) return null;
            pump(50);
        }
    }

    /** Pumps until no new message came for quietMs, at most maxMs. */
    public void settle(long quietMs, long maxMs) {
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
        String[] parts = line.trim().split("\\s+", 2);
        String rest = parts.length > 1 ? parts[1].trim() : "{}";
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
                String[] cmd = rest.split("\\s+", 2);
                return activity.ExecCmd(cmd[0], cmd.length > 1 ? cmd[1].trim() : "{}");
            }
            default:
                throw new IllegalArgumentException("unknown command: " + line);
        }
    }

    public void stop() {
        server.stop();
    }
}
