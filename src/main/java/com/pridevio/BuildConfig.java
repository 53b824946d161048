package com.pridevio;

public final class BuildConfig {
    /** 应用包名 */
    public static final String PACKAGE_NAME = "com.pridevio.sdk";
    
    /** 应用构建类型 */
    public static final String BUILD_TYPE = "release";

    public static final int VERSION_CODE = 1;
    
    /** 是否为调试版本 */
    public static final boolean DEBUG = false;
}
