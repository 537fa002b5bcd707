package com.gitee.talvatra.sdk.client;

import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.gitee.talvatra.sdk.request.BaseRequest;
import com.gitee.talvatra.sdk.response.BaseResponse;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 开放接口客户端：公共参数加 biz_content 按参数名排序拼成 "k=v&amp;..."，用应用私钥（PKCS#8，Base64）
 * 做 SHA256withRSA 签名放入 sign，以表单 POST 到 url；应答 JSON 解析为请求的应答类型。
 * 同步执行，须在工作线程调用；私钥不可用时抛出异常，不发请求。
 */
public class OpenClient {

    private static final OkHttpClient HTTP = new OkHttpClient();

    private final String url;
    private final String appId;
    private final String privateKey;

    public OpenClient(String url, String appId, String privateKey) {
        this.url = url;
        this.appId = appId;
        this.privateKey = privateKey;
    }

    public <T extends BaseResponse> T execute(BaseRequest<T> request) throws IOException, GeneralSecurityException {
        Map<String, String> params = new TreeMap<>();
        params.put("app_id", appId);
        params.put("method", request.getMethod());
        params.put("charset", "utf-8");
        params.put("sign_type", "RSA2");
        params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        params.put("version", "1.0");
        params.put("biz_content", JSON.toJSONString(request.getBizModel()));
        String sign = sign(signContent(params));

        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.add(param.getKey(), param.getValue());
        }
        form.add("sign", sign);
        try (Response response = HTTP.newCall(new Request.Builder().url(url).post(form.build()).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code());
            }
            return JSON.parseObject(response.body().string(), request.getResponseClass());
        }
    }

    /** 参数按名排序，跳过空值，以 & 连接 name=value。 */
    private static String signContent(Map<String, String> params) {
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, String> param : new TreeMap<>(params).entrySet()) {
            if (param.getValue() == null || param.getValue().isEmpty() || "sign".equals(param.getKey())) {
                continue;
            }
            if (content.length() > 0) {
                content.append('&');
            }
            content.append(param.getKey()).append('=').append(param.getValue());
        }
        return content.toString();
    }

    private String sign(String content) throws GeneralSecurityException {
        if (privateKey == null || privateKey.isEmpty()) {
            throw new GeneralSecurityException("应用私钥为空");
        }
        byte[] keyBytes;
        try {
            keyBytes = Base64.decode(privateKey, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new GeneralSecurityException("应用私钥格式错误", e);
        }
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(key);
        signature.update(content.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
    }
}
