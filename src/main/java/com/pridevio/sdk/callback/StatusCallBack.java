/*
 * Reports whether the given subscription product is active.
 */
package com.pridevio.sdk.callback;

/**
 * Whether a subscription product is active.
 */
public interface StatusCallBack {
    default void subscriptionStatus(String productId, boolean status) {
    }
}
