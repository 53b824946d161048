package com.pridevio.sdk.callback;

/**
 * Result of a channel's GM store (MWChannels.openGMStore).
 */
public interface IGmTopupCallback {
}
