package com.dalvevio.msp.commonsdk.helper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * JSON helpers for request bodies.
 */
public class JsonUtils {

    /**
     * Turns form text ("a=1&b=x%20y") into a map of its decoded names and values, in order.
     * A part without "=" maps to an empty value.
     */
    public static Map<String, String> parseParams(String formBody) {
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : formBody.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(name), decode(value));
        }
        return params;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }
}
