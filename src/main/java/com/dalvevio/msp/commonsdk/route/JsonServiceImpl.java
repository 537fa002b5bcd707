/*
 * Adapts fastjson to ARouter's SerializationService, so conversion between objects and JSON
 * strings for routing goes through the static JSON.parseObject and JSON.toJSONString calls.
 */
package com.dalvevio.msp.commonsdk.route;

import android.content.Context;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;

public class JsonServiceImpl implements SerializationService {
    /**
     * Empty because the fastjson calls below are static and need no Context or setup.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public <T> T json2Object(String input, Class<T> clazz) {
        return JSON.parseObject(input, clazz);
    }

    @Override
    public String object2Json(Object instance) {
        return JSON.toJSONString(instance);
    }

    @Override
    public <T> T parseObject(String input, Type clazz) {
        return JSON.parseObject(input, clazz);
    }
}
