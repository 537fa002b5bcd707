package com.calvatra.megvii;

public final class BuildConfig {
    public static final boolean DEBUG = false;

    public static final String BUILD_TYPE = "release";

    public static final String LIBRARY_PACKAGE_NAME = "com.calvatra.megvii";
    /**
     * 是否开启日志打印
     */
    public static final boolean LOG_DEBUG = false;
    /**
     * 是否是组件
     */
    public static final boolean IS_BUILD_MODULE = false;

    public static final boolean USE_CANARY = false;
}
