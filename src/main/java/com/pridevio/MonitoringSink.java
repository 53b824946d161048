/*
 * Service-side form of MonitoringListener's three reports, each taking a ReportListener;
 * SdkPresenter builds a ServiceImpl for it and passes itself.
 */
package com.pridevio;

import com.pridevio.sdk.XJMonitoringParams;

import java.util.HashMap;

public interface MonitoringSink {

    void monitorEvent(String eventCode, String tag, HashMap<String, String> fields, ReportListener listener);

    void reportMonitoring(XJMonitoringParams params, ReportListener listener);

    void reportEvent(HashMap<String, Object> events, ReportListener listener);
}
