/*
 * Report-log callbacks. The plain success and finish hooks default to no-ops, so implementers only
 * have to handle onSuccessDYReportLog.
 */
package com.pridevio;

import com.pridevio.sdk.base.BaseOnDetailListener;
import com.pridevio.sdk.bean.CurrencyDataBean;

public interface ReportListener extends BaseOnDetailListener {
    default void onSuccessReportLog() {
    }

    void onSuccessDYReportLog(CurrencyDataBean currencyDataBean);

    default void onReportFinish() {

    }
}
