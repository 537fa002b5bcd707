/*
 * Returns n hex characters of a random UUID; n must be 0 to 32.
 */
package com.dalvevio.msp.commonsdk.helper;

public class RandomUtils {
    public static String randomString(int n) { return java.util.UUID.randomUUID().toString().replace("-", "").substring(0, n); }
}
