/*
 * Converts loosely typed route data (JSON strings, Gson or fastjson maps, or already-typed
 * objects) into EbizRoute or RouteExtraModel. Maps are serialized back to JSON and parsed again.
 * Any other input type gives null, and so does any parse exception, which is also reported to
 * Bugly.
 */
package com.dalvevio.msp.commonsdk.route;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.internal.LinkedTreeMap;
import com.tencent.bugly.crashreport.CrashReport;

public class RouteUtil {


    /**
     * Callers must handle a null result. An input that is already an EbizRoute is returned as the
     * same object.
     */
    public static EbizRoute parseRoute(Object data) {
        try {
            if (data instanceof String) {
                return JSON.parseObject((String) data, EbizRoute.class);
            } else if (data instanceof LinkedTreeMap) {
                return JSON.parseObject(JSON.toJSONString(data), EbizRoute.class);
            } else if (data instanceof JSONObject) {
                return JSON.parseObject(((JSONObject) data).toJSONString(), EbizRoute.class);
            } else if (data instanceof EbizRoute) {
                return (EbizRoute) data;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
            return null;
        }
    }

    /**
     * Same conversion as parseRoute, but for the extra model.
     */
    public static RouteExtraModel parseRouteExtra(Object data) {
        try {
            if (data instanceof String) {
                return JSON.parseObject((String) data, RouteExtraModel.class);
            } else if (data instanceof LinkedTreeMap) {
                return JSON.parseObject(JSON.toJSONString(data), RouteExtraModel.class);
            } else if (data instanceof JSONObject) {
                return JSON.parseObject(((JSONObject) data).toJSONString(), RouteExtraModel.class);
            } else if (data instanceof RouteExtraModel) {
                return (RouteExtraModel) data;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
            return null;
        }
    }
}
