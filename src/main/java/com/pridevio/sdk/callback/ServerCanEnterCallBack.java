package com.pridevio.sdk.callback;

/**
 * Answer of a channel to MWChannels.serverCanEnter.
 */
public interface ServerCanEnterCallBack {
}
