/*
 * Event sink: report sends named events with string properties; subcontractRequest does nothing by
 * default.
 */
package com.pridevio.sdk.base;

import java.util.HashMap;

public interface ReportData {
    void report(String eventName, HashMap<String, String> properties);

    default void subcontractRequest(String channelId){};
}
