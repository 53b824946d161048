/*
 * Declares four ways to start a payment: from pay parameters, from a PayBean, from parameters plus
 * a channel, or from an existing order. Each reports to a PayCallback.
 */
package com.pridevio;

import com.fenmevel.core.YLPayParams;
import com.fenmevel.core.model.PayBean;

public interface PayRequester {
    void startPay(YLPayParams params, PayCallback callback);

    void startPayBean(PayBean payBean, PayCallback callback);

    void startPayWithChannel(YLPayParams params, String channel, PayCallback callback);

    void startPayWithOrder(String orderId, String productId, String extraInfo, PayBean payBean, PayCallback callback);
}
