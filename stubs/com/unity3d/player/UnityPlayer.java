/*
 * Unity delivers each message to a game object; this only prints and keeps it.
 */
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Unity engine's UnityPlayer (the engine is not rebuilt here). It holds the
 * current activity and, in place of delivering a message to a game object, prints one line per
 * message and keeps the lines for a test or the start example to read.
 */
public class UnityPlayer {
    public static Activity currentActivity;

    /** Every message sent, as "object.method message", oldest first. */
    public static final List<String> messages = Collections.synchronizedList(new ArrayList<>());

    public static void UnitySendMessage(String object, String method, String message) {
        String line = object + "." + method + " " + message;
        messages.add(line);
        System.out.println("UnitySendMessage " + line);
    }
}
