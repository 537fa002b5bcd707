package com.dalvevio.msp.commonsdk.helper;

/**
 * Decoder of the app's key file (app_key.txt). The key file is hidden configuration: it is not
 * shipped and no decoding is provided, so every use stops here.
 */
public class ConfigDecoder {

    public static String decode(String encoded) {
        throw new IllegalStateException("The key file app_key.txt is hidden configuration: it is not shipped and is not decoded");
    }
}
