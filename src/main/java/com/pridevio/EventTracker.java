package com.pridevio;

import java.util.HashMap;

/**
 * Sends the user's behaviour events (a login screen opened, a login succeeded...) to the server
 * as "behavior" monitor events.
 */
public class EventTracker {
    private static final EventTracker INSTANCE = new EventTracker();

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public void track(String event) {
        new SdkPresenter().monitorEvent("behavior", event, new HashMap<>());
    }

    public void track(String event, String uid) {
        HashMap<String, String> data = new HashMap<>();
        data.put("uid", uid);
        new SdkPresenter().monitorEvent("behavior", event, data);
    }
}
