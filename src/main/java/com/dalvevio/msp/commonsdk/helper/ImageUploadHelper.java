package com.dalvevio.msp.commonsdk.helper;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalvevio.msp.commonsdk.route.RouteManager;

/**
 * Where a page's image goes: the business type the page names ({"bizType": ...}) selects it on the
 * app's image upload address.
 */
public class ImageUploadHelper {

    public static String getBizType(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        JSONObject params = JSON.parseObject(data);
        return params == null ? null : params.getString("bizType");
    }

    public static String buildUploadParams(String bizType) {
        String url = RouteManager.getInstance().getAppConfigService().getAppConfig().getUploadImgApiOne();
        if (TextUtils.isEmpty(bizType)) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "bizType=" + Uri.encode(bizType);
    }

    /** The app's image upload address, with the page's stage when it names one. */
    public static String getUploadUrl(String h5Stage) {
        String url = RouteManager.getInstance().getAppConfigService().getAppConfig().getUploadImgApiOne();
        if (TextUtils.isEmpty(h5Stage)) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "stage=" + Uri.encode(h5Stage);
    }
}
