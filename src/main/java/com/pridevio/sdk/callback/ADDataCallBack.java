/*
 * Generic key/value notifications from an ad plugin.
 */
package com.pridevio.sdk.callback;

/**
 * Raw notifications of an ad plugin.
 */
public interface ADDataCallBack {
    default void sdkNotify(String key, String value) {
    }
}
