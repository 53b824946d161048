/*
 * Share audience on the platform.
 */
package com.pridevio.sdk.bean;

/**
 * Where on the platform a share goes; the game names it in ShareImage's "shareType".
 */
public enum ShareType {
    FRIENDS,
    MOMENTS
}
