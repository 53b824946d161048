/*
 * Monitoring calls SdkPresenter accepts: string-field events, XJMonitoringParams reports, and
 * event maps that come with a LogView.
 */
package com.pridevio;

import com.pridevio.sdk.XJMonitoringParams;

import java.util.HashMap;

public interface MonitoringListener {

    void monitorEvent(String eventCode, String tag, HashMap<String, String> fields);

    void reportMonitoring(XJMonitoringParams params);

    void reportEvent(HashMap<String, Object> events, LogView logView);
}
