package com.dalvevio.msp.commonsdk.helper;

/**
 * Whether the app runs as a debug build; the Application sets it at start-up.
 */
public final class DebugHelper {
    private static boolean debug;

    private DebugHelper() {
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }
}
