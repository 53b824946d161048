package com.pridevio.sdk.constant;

/**
 * The GM store function a channel opens (MWChannels.openGMStore); no caller names one yet.
 */
public enum FunctionType {
}
