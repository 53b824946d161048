/*
 * Share target platform.
 */
package com.pridevio.sdk.bean;

/**
 * The platform a share goes to; the game names it in ShareImage's "platform".
 */
public enum PlatformType {
    WECHAT,
    QQ,
    DOUYIN
}
