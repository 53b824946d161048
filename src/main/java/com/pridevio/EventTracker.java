/*
 * Sends user-behaviour events to the server and registration outcomes to the statistics and ad
 * plugins, all through one shared instance. Each track call builds a fresh SdkPresenter and sends
 * a monitor event of type behavior. The data map is either empty or holds only the uid.
 * trackRegistration reports to the statistics plugin first, then to the ad plugin.
 */
package com.pridevio;

import com.pridevio.sdk.plugins.XJADs;
import com.pridevio.sdk.plugins.XJStatistics;

import java.util.HashMap;

/**
 * Sends the user's behaviour events (a login screen opened, a login succeeded...) to the server
 * as "behavior" monitor events, and tells the statistics and ad plugins that a user registered,
 * and how.
 */
public class EventTracker {
    /**
     * Built when the class loads, so getInstance never returns null and needs no locking.
     */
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

    public void trackRegistration(String method, String uid) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("method", method);
        params.put("uid", uid);
        XJStatistics.getInstance().action("register", params);
        // The ad plugin takes uid before method; it gets the same two values as the statistics
        // map.
        XJADs.getInstance().registered(uid, method);
    }
}
