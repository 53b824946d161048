/*
 * Order callbacks, all empty defaults: order creation, payment result, and a channel's own create
 * and notify steps. Every failure goes to onFailure.
 */
package com.pridevio;

import com.fenmevel.core.model.PayBean;
import com.fenmevel.core.model.PayResultBean;

/**
 * View of the order requests; a caller overrides only the result it waits for.
 */
public interface PayCallback {

    default void onFailure(String msg) {
    }

    default void onPayOrder(PayBean payBean) {
    }

    default void onPayResult(PayResultBean payResultBean) {
    }

    default void onChannelCreateOrder(PayBean payBean) {
    }

    default void onChannelOrderNotify(PayBean payBean) {
    }
}
