// Stand-in for the Megvii MegLive demo helper (not served): the biz-token and verify requests over OkHttp.
package com.megvii.meglive_still.demo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts the multipart requests of the liveness flow and hands the answer back on the main thread:
 * onSuccess with the body for HTTP 200, onFailure with the status (-1 when no answer came) and body.
 */
public class HttpUtil {
    private final Context context;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());

    public HttpUtil(Context context) {
        this.context = context;
    }

    public void getBiztoken(String url, String sign, String signVersion, String livenessType, HttpCallBackListener listener) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("sign", sign)
                .addFormDataPart("sign_version", signVersion)
                .addFormDataPart("liveness_type", livenessType);
        post(url, body.build(), listener);
    }

    public void verify(String url, String sign, String signVersion, String bizToken, String livenessType, String uuid,
                       int comparisonType, String name, String idNumber, byte[] imageRef, HttpCallBackListener listener) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("sign", sign)
                .addFormDataPart("sign_version", signVersion)
                .addFormDataPart("biz_token", bizToken)
                .addFormDataPart("liveness_type", livenessType)
                .addFormDataPart("uuid", uuid)
                .addFormDataPart("comparison_type", String.valueOf(comparisonType));
        if (name != null) {
            body.addFormDataPart("idcard_name", name);
        }
        if (idNumber != null) {
            body.addFormDataPart("idcard_number", idNumber);
        }
        if (imageRef != null) {
            body.addFormDataPart("image_ref1", "image_ref1.jpg", RequestBody.create(MediaType.parse("image/jpeg"), imageRef));
        }
        post(url, body.build(), listener);
    }

    private void post(String url, RequestBody body, HttpCallBackListener listener) {
        client.newCall(new Request.Builder().url(url).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> listener.onFailure(-1, String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int code = response.code();
                String text = response.body() == null ? "" : response.body().string();
                response.close();
                main.post(() -> {
                    if (code == 200) {
                        listener.onSuccess(text);
                    } else {
                        listener.onFailure(code, text);
                    }
                });
            }
        });
    }
}
