package com.pridevio;

import com.pridevio.sdk.plugins.XJADs;
import com.pridevio.sdk.plugins.XJStatistics;

import java.util.HashMap;

/**
 * Tells the statistics and ad plugins that a user registered, and how.
 */
public class EventTracker2 {
    private static final EventTracker2 INSTANCE = new EventTracker2();

    public static EventTracker2 getInstance() {
        return INSTANCE;
    }

    public void logEvent(String method, String uid) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("method", method);
        params.put("uid", uid);
        XJStatistics.getInstance().action("register", params);
        XJADs.getInstance().registered(uid, method);
    }
}
