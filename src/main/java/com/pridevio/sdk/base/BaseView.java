/*
 * Both methods default to no-ops, so an implementing view is not forced to handle failures or
 * cancellation.
 */
package com.pridevio.sdk.base;

/**
 * Results common to account views; a view overrides only what it waits for.
 */
public interface BaseView {

    default void onFailure(String msg) {
    }

    default void onAccountCancellation() {
    }
}
