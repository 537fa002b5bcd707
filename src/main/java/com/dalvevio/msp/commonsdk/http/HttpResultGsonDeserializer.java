/*
 * Gson deserializer that turns a JSON object into an HttpResult. It fills code and message with
 * defaults when they are absent or null, and binds content to the first generic argument of the
 * requested type.
 */
package com.dalvevio.msp.commonsdk.http;

import com.dalvevio.msp.commonsdk.model.HttpResult;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 自定义反序列化工具类
 * 按泛型参数解析content
 *
 */
public class HttpResultGsonDeserializer implements JsonDeserializer {
    @Override
    public Object deserialize(JsonElement json, Type typeOfT,
                              JsonDeserializationContext context) throws JsonParseException {
        return parse(json, typeOfT, context);
    }

    public HttpResult parse(JsonElement json, Type typeOfT,
                            JsonDeserializationContext context) throws JsonParseException {
        // getAsJsonObject throws if the body is not a JSON object, such as a bare array.
        JsonObject jsonObject = json.getAsJsonObject();
        JsonElement jsonContent = null;

        if(jsonObject.has("content")) {
            jsonContent = jsonObject.get("content");
        }

        HttpResult httpResult = new HttpResult();
        // A missing or null code becomes "0", which HttpResult.isSuccess treats as success; for
        // example {"message":"ok"} yields code "0" and message "ok".
        httpResult.setCode(jsonObject.has("code") && !jsonObject.get("code").isJsonNull() ? jsonObject.get("code").getAsString() : "0");
        httpResult.setMessage(jsonObject.has("message") && !jsonObject.get("message").isJsonNull() ? jsonObject.get("message").getAsString() : "");

        if ( jsonContent != null && !jsonContent.isJsonNull() ) {
            // For HttpResult<AppParameter> the first argument is AppParameter, so content is bound
            // through the context; a raw HttpResult keeps the JsonElement itself as content.
            if( typeOfT instanceof ParameterizedType){
                Type[] types = ((ParameterizedType) typeOfT).getActualTypeArguments();
                httpResult.setContent(context.deserialize(jsonContent, types[0]));
            } else {
                httpResult.setContent(jsonContent);
            }
        } else {
            httpResult.setContent(null);
        }

        return httpResult;
    }
}
