package com.pridevio.sdk.bean;

/***
 * Sharing content type
 */
public enum ShareContentType {

    /***
     * The text content
     */
    MESSAGE,

    /***
     * Picture contents
     */
    IMAGE
}
