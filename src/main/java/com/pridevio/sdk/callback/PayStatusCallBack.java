/*
 * Payment outcomes from a channel; each defaults to a no-op.
 */
package com.pridevio.sdk.callback;

/**
 * Outcome of a channel payment.
 */
public interface PayStatusCallBack {
    /**
     * Success, failure and close are separate events, so a cancelled pay arrives as closePay, not
     * payFailed.
     */
    default void paySuccessful() {
    }

    default void payFailed() {
    }

    default void closePay() {
    }

    /**
     * @param code    0 shows the SDK's pay page, 1 verifies the order first
     * @param message the order id
     */
    default void verificationData(int code, String message) {
    }
}
