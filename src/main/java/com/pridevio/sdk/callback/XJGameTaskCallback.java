/*
 * Task lifecycle events, keyed by task id.
 */
package com.pridevio.sdk.callback;

/**
 * Progress of a game task handed to the channel, by task id.
 */
public interface XJGameTaskCallback {
    default void onGameTaskStart(String taskId) {
    }

    default void onGameTaskEnd(String taskId) {
    }

    default void onGameTaskFail(String taskId) {
    }
}
