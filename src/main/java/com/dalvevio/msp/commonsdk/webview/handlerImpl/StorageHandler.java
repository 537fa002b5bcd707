/*
 * Serves the web page's key-value storage bridge calls and clears web view data. The setInfo,
 * getInfo and removeInfo calls use the default PreferenceHelper store, keyed by "name". The
 * putTempData, getTempData and removeTempData calls use the temp store, keyed by "key". Each
 * storage call answers through the bridge callback with a JSON object whose "state" is "1" on
 * success or "0" on failure. The two web view calls clear stored web data or the web view cache
 * and then report success.
 */
package com.dalvevio.msp.commonsdk.webview.handlerImpl;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebStorage;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalvevio.msp.commonsdk.preference.PreferenceHelper;
import com.dalvevio.msp.commonsdk.route.EbizRoute;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.commonsdk.webview.bridgecore.IBridgeHandlerProvider;
import com.dalvevio.msp.commonsdk.webview.bridgecore.RegisterHandler;
import com.dalvevio.msp.commonsdk.webview.x5core.EbizWebView;
import com.calvatra.arms.base.BaseApplication;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.tencent.smtt.sdk.QbSdk;

import logging.core.Logger;

public class StorageHandler implements IBridgeHandlerProvider {

    private String TAG = this.getClass().getSimpleName();
    /**
     * Context saved by init; it is used only as the navigation context in
     * registerRemoveLocalStorageHandler.
     */
    private Context mContext;
    @Override
    public void init(Context context, EbizWebView webView) {
        this.mContext  = context;
    }

    @RegisterHandler(desc = "存储信息", handlerName = "setInfo")
    public void registerSetInfoHandler(String data, CallBackFunction function) {
        Logger.tag(TAG).debug("WebView----registerHandler---STORAGE_SET_INFO--->data=%s", data);
        //{"name":"1","value":"2"}
        if (!TextUtils.isEmpty(data)) {
            // A missing "value" is passed to put as null, so whether that counts as success is up
            // to PreferenceHelper.
            JSONObject params = JSON.parseObject(data);
            String name = params.getString("name");
            String value = params.getString("value");
            // An absent or empty name is refused before the store is touched; for example,
            // {"name":"","value":"2"} answers {"state":"0"}.
            if (TextUtils.isEmpty(name)) {
                handleErrorCallBack(function, null);
                return;
            }
            // The boolean returned by put decides which reply the page gets.
            if (PreferenceHelper.getDefault().put(name, value)) {
                handleSuccessCallBack(function, null);
            } else {
                handleErrorCallBack(function, null);
            }
        } else {
            handleErrorCallBack(function, null);
        }
    }

    @RegisterHandler(desc = "查询信息", handlerName = "getInfo")
    public void registerGetInfoHandler(String data, CallBackFunction function) {
        Logger.tag(TAG).debug("WebView----registerHandler---STORAGE_GET_INFO--->data=%s", data);
        //{"name":"1"}
        JSONObject result = new JSONObject();
        if (!TextUtils.isEmpty(data)) {
            JSONObject params = JSON.parseObject(data);
            String name = params.getString("name");
            if (TextUtils.isEmpty(name)) {
                handleErrorCallBack(function, null);
                return;
            }
            // A missing entry yields null, and fastjson's default serialization drops null values,
            // so the reply is just {"state":"1"}.
            String infoValue = PreferenceHelper.getDefault().get(name, null);
            result.put("value", infoValue);
            handleSuccessCallBack(function, result);
        } else {
            // Empty input still answers with the empty result object, giving {"state":"0"}.
            handleErrorCallBack(function, result);
        }
    }

    @RegisterHandler(desc = "删除信息", handlerName = "removeInfo")
    public void registerRemoveInfoHandler(String data, CallBackFunction function) {
        Logger.tag(TAG).debug("WebView----registerHandler---STORAGE_REMOVE_INFO--->data=%s", data);
        if (!TextUtils.isEmpty(data)) {
            //{"name":"1"}
            JSONObject params = JSON.parseObject(data);
            String name = params.getString("name");
            if (TextUtils.isEmpty(name)) {
                handleErrorCallBack(function, null);
                return;
            }
            // The result of remove is not checked, so success is reported even when the name was
            // never stored.
            PreferenceHelper.getDefault().remove(name);
            handleSuccessCallBack(function, null);
        } else {
            handleErrorCallBack(function, null);
        }
    }

    @RegisterHandler(handlerName = "putTempData")
    public void registerPutTempDataHandler(String data, CallBackFunction function) {
        Logger.tag(TAG).debug("WebView----registerHandler---STORAGE_PUT_TEMP_DATA--->data=%s", data);
        //{"key":"1","value":"2"}
        if (!TextUtils.isEmpty(data)) {
            JSONObject params = JSON.parseObject(data);
            String key = params.getString("key");
            String value = params.getString("value");
            if (TextUtils.isEmpty(key)) {
                handleErrorCallBack(function, null);
                return;
            }
            // Same flow as setInfo, but against the temp store and keyed by "key" instead of
            // "name".
            if (PreferenceHelper.getTemp().put(key, value)) {
                handleSuccessCallBack(function, null);
            } else {
                handleErrorCallBack(function, null);
            }
        } else {
            handleErrorCallBack(function, null);
        }

    }

    @RegisterHandler(handlerName = "getTempData")
    public void registerGetTempDataHandler(String data, CallBackFunction function) {
        Logger.tag(TAG).debug("WebView----registerHandler---STORAGE_GET_TEMP_DATA--->data=%s", data);
        //{"key":"1"}
        JSONObject result = new JSONObject();
        if (!TextUtils.isEmpty(data)) {
            JSONObject params = JSON.parseObject(data);
            String key = params.getString("key");
            if (TextUtils.isEmpty(key)) {
                handleErrorCallBack(function, null);
                return;
            }
            // As in getInfo, a missing key replies {"state":"1"} with no "value" field.
            String infoValue = PreferenceHelper.getTemp().get(key, null);
            result.put("value", infoValue);
            handleSuccessCallBack(function, result);
        } else {
            handleErrorCallBack(function, result);
        }

    }

    @RegisterHandler(handlerName = "removeTempData")
    public void registerRemoveTempDataHandler(String data, CallBackFunction function) {
        Logger.tag(TAG).debug("WebView----registerHandler---STORAGE_REMOVE_TEMP_DATA--->data=%s", data);
        if (!TextUtils.isEmpty(data)) {
            //{"key":"1"}
            JSONObject params = JSON.parseObject(data);
            String key = params.getString("key");
            if (TextUtils.isEmpty(key)) {
                handleErrorCallBack(function, null);
                return;
            }
            // Success is reported whether or not the key existed.
            PreferenceHelper.getTemp().remove(key);
            handleSuccessCallBack(function, null);
        } else {
            handleErrorCallBack(function, null);
        }
    }

    @RegisterHandler(handlerName = "removeWebviewLocal")
    public void registerRemoveLocalStorageHandler(String data, CallBackFunction function) {
        Logger.debug("WebView----registerHandler---REMOVE_WEBVIEW_LOCAL_STORAGE--->data=%s", data);
        // Clears both the platform WebStorage and the Tencent X5 SDK's WebStorage, so data held by
        // either web engine is removed.
        WebStorage.getInstance().deleteAllData();
        com.tencent.smtt.sdk.WebStorage.getInstance().deleteAllData();
        // The reply goes out before the optional navigation below, so the page gets its answer
        // even if it is then navigated away.
        handleSuccessCallBack(function, null);

        if (!TextUtils.isEmpty(data)) {
            // When data is given, it is read as an EbizRoute and opened with the context stored by
            // init.
            EbizRoute ebizRoute = JSON.parseObject(data, EbizRoute.class);
            RouteManager.getInstance().navigation(mContext, ebizRoute);
        }
    }

    @RegisterHandler(handlerName = "clearWebviewCache")
    public void registerClearWebViewCache(String data, CallBackFunction function) {
        // The data argument is ignored, and the X5 cache is cleared with the application context.
        Context appCtx = BaseApplication.getContext();
        QbSdk.clearAllWebViewCache(appCtx, true);
        handleSuccessCallBack(function, null);
    }

    /**
     * Adds "state":"1" to the given object, or to a new one when null, then sends it as a JSON
     * string; for example, {"value":"2"} becomes {"value":"2","state":"1"}, and any existing
     * "state" key is overwritten.
     */
    private void handleSuccessCallBack(CallBackFunction function, JSONObject data) {
        if (data == null) {
            data = new JSONObject();
        }
        data.put("state", "1");
        function.onCallBack(data.toJSONString());
    }

    /**
     * Same as handleSuccessCallBack but sets "state" to "0".
     */
    private void handleErrorCallBack(CallBackFunction function, JSONObject data) {
        if (data == null) {
            data = new JSONObject();
        }
        data.put("state", "0");
        function.onCallBack(data.toJSONString());
    }
}
