/*
 * Statistics plugin: it names its media type and receives event and payment reports.
 */
package com.pridevio.sdk.base;

import java.util.HashMap;

/**
 * A statistics (media report) plugin.
 */
public interface MWStatistics extends MWPlugin {
    /**
     * The media type YLManager.isInitMediaSDK checks ("baidu", "gdt", "jrtt", "ks", "wechat", "uc").
     */
    default String sdkType() {
        return "";
    }

    default void action(String eventName, HashMap<String, Object> params) {
    }

    /**
     * amount is an int, and isSuccess flags whether this report is for a completed or a failed
     * payment.
     */
    default void pay(String productName, String productId, String orderId, boolean isSuccess, int amount, String outTradeNo) {
    }
}
