/*
 * Holds constants; OS and SDK_VERSION go into every request's common fields built by ServiceImpl.
 */
package com.pridevio;

/**
 * Fixed values the SDK sends with its requests and pages.
 */
public class SdkConstants {
    public static final String SDK_VERSION = "1.508.50805";
    public static final String OS = "android";
    /** The setting (application meta-data) holding the game id. */
    public static final String GAME_ID_KEY = "XJ_GAME_ID";
}
