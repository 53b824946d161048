/*
 * Exit confirmation callback; it defaults to a no-op.
 */
package com.pridevio.sdk.callback;

/**
 * Called by a channel once the player confirmed leaving the game.
 */
public interface ExitCallBack {
    default void exit() {
    }
}
