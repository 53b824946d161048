/*
 * Callback for the behaviour log report; the empty default lets a caller ignore the result.
 */
package com.pridevio;

import com.pridevio.sdk.bean.CurrencyDataBean;

/**
 * View of the behaviour event report.
 */
public interface LogView {

    default void onDYReportLog(CurrencyDataBean bean) {
    }
}
