/*
 * Continuation for a step; onPass is required, while onFail defaults to doing nothing.
 */
package com.pridevio.sdk.callback;

/**
 * Continuation of a step: onPass when it went through, onFail when it gave up.
 */
public interface MethodPasserCallback {
    void onPass();

    default void onFail() {
    }
}
