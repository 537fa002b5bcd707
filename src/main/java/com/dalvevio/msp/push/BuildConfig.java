package com.dalvevio.msp.push;

public final class BuildConfig {
    public static final boolean DEBUG = false;

    public static final String LIBRARY_PACKAGE_NAME = "com.dalvevio.msp.push";

    public static final String BUILD_TYPE = "release";

    /**
     * 模块是否可运行
     */
    public static final boolean IS_BUILD_MODULE = false;

    /**
     * 是否使用底层log系统
     */
    public static final boolean LOG_DEBUG = false;

    /**
     * 是否使用内存泄露监控
     */
    public static final boolean USE_CANARY = false;
}
