/*
 * Assigns a JSON result object to an IdCardOcrActivity's package-visible result field.
 */
package com.calvatra.megvii.mvp.ui.activity;

import com.alibaba.fastjson.JSONObject;

public final class IdCardOcrFieldSetter {

    public static void setResult(IdCardOcrActivity object, JSONObject value) {
        object.result = value;
    }
}
