/*
 * Holds a package-private factory method that returns a new, empty fastjson JSONObject on each
 * call.
 */
package com.calvatra.megvii.json;

import com.alibaba.fastjson.JSONObject;

public abstract class JsonObjectModuleC {
    static JSONObject newJsonObject() {
        return new JSONObject();
    }
}
