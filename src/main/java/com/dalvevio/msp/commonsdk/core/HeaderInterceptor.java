/*
 * Adds headers to each outgoing request and normalizes JSON POST bodies before sending.
 * beforeRequest first rewrites the body when needed, then sets the token (when logged in),
 * timestamp, User-Agent and device headers. afterResponse returns the response unchanged. The base
 * user agent and the device JSON are built lazily and kept in fields for later requests, while the
 * login-name suffix is read fresh on every call.
 */
package com.dalvevio.msp.commonsdk.core;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.alibaba.fastjson.JSON;
import com.dalvevio.msp.commonsdk.helper.DeviceIdHelper;
import com.dalvevio.msp.commonsdk.helper.JsonUtils;
import com.dalvevio.msp.commonsdk.model.DeviceInfo;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.commonservice.login.service.UserInfoService;
import com.calvatra.arms.http.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

public class HeaderInterceptor implements HttpHandler {

    /**
     * Built once by buildUserAgent and reused. The per-user suffix is appended separately on each
     * request.
     */
    private String userAgent;
    private final UserInfoService userInfoService;
    /**
     * JSON of DeviceInfo, filled on the first getDeviceInfoJson call.
     */
    private String cachedDeviceInfo;
    private Context context;

    public HeaderInterceptor(Context context) {
        this.context = context;
        userInfoService = RouteManager.getInstance().getUserInfoService();
    }

    @Override
    public Request beforeRequest(Interceptor.Chain chain, Request request) {
        Request.Builder builder = request.newBuilder();
        RequestBody body = request.body();
        String method = request.method();
        // Only POST requests whose content type contains application/json are candidates for
        // rewriting.
        if (body != null && "POST".equals(method)) {
            MediaType contentType = body.contentType();
            if (contentType != null && contentType.toString().contains("application/json")) {
                rewriteJsonBody(request, builder, body, contentType);
            }
        }

        String token = userInfoService.getLoginToken();
        if (!TextUtils.isEmpty(token)) {
            // header replaces any existing value with the same name, so these values override any
            // the caller set.
            builder.header("token", token);
        }
        builder.header("timestamp", String.valueOf(System.currentTimeMillis()));
        if (userAgent == null) {
            userAgent = buildUserAgent(context);
        }
        String jobNO = "";

        if (userInfoService.getLoginInfo() != null) {
            // The login name is escaped because OkHttp rejects control and non-ASCII characters in
            // header values. String.valueOf turns a null name into the text "null".
            jobNO = ";ebiz_jobNO_" + escapeHeaderValue(String.valueOf(userInfoService.getLoginInfo().getLoginName()));
        }
        builder.header("User-Agent", userAgent + jobNO);
        builder.header("device", getDeviceInfoJson());

        return builder.build();
    }

    @Override
    public Response afterResponse(String s, Interceptor.Chain chain, Response response) {
        return response;
    }

    private void rewriteJsonBody(Request request, Request.Builder builder, RequestBody body, MediaType contentType) {
        try {
            //获得原始请求体内容
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            // The charset falls back to UTF-8 when the content type names none.
            String bodyStr = buffer.readString(contentType.charset(StandardCharsets.UTF_8));

            if (!TextUtils.isEmpty(bodyStr)) {
                // Bodies already shaped like a JSON array or object are kept as they are. Only
                // other non-empty text goes through JsonUtils.parseParams and is reserialized with
                // fastjson.
                if (bodyStr.startsWith("[") && bodyStr.endsWith("]")) { // 如果是List类型，不处理
                    return;
                }
                if (bodyStr.startsWith("{") && bodyStr.endsWith("}")) { // 如果是字典类型，不处理
                    return;
                }

                RequestBody requestBody = RequestBody.create(
                    contentType,
                    JSON.toJSONString(JsonUtils.parseParams(bodyStr)));
                builder.method(request.method(), requestBody);
            } else {
                // An empty body is replaced by an empty JSON object.
                RequestBody requestBody = RequestBody.create(
                    contentType,
                    "{}");
                builder.method(request.method(), requestBody);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 非可打印字符按Unicode形式转义
    private static String escapeHeaderValue(String value) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0, length = value.length(); i < length; i++) {
            char c = value.charAt(i);
            // Characters up to code 31, and from 127 upward, become a backslash, the letter u and
            // four lowercase hex digits. For example, é (code 233) becomes backslash, u, 00e9.
            if (c <= '\u001f' || c >= '\u007f') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    // 获得UserAgent
    private String buildUserAgent(Context context) {
        String userAgent = "";
        try {
            // If getDefaultUserAgent throws, the JVM http.agent property is used instead. When
            // both are empty, a plain string of SDK version name and device model is returned
            // without escaping.
            userAgent = WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            userAgent = System.getProperty("http.agent");
        }
        if (TextUtils.isEmpty(userAgent)) {
            return "Android " + com.blankj.utilcode.util.DeviceUtils.getSDKVersionName() + "; " + com.blankj.utilcode.util.DeviceUtils.getModel();
        }
        return escapeHeaderValue(userAgent);
    }

    // 获取设备信息
    public String getDeviceInfoJson() {
        // The JSON is built once and then reused. Because the check uses isEmpty, an empty result
        // would be rebuilt on the next call.
        if (TextUtils.isEmpty(cachedDeviceInfo)) {
            DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.setId(DeviceIdHelper.getDeviceId());
            deviceInfo.setModel(com.blankj.utilcode.util.DeviceUtils.getModel());
            deviceInfo.setOversion(com.blankj.utilcode.util.DeviceUtils.getSDKVersionName());
            deviceInfo.setSource("Android");
            deviceInfo.setAversion(com.blankj.utilcode.util.AppUtils.getAppVersionName());
            cachedDeviceInfo = JSON.toJSONString(deviceInfo);
        }

        return cachedDeviceInfo;
    }
}
