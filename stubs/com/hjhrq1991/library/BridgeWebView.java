// Stand-in for JsBridge (com.hjhrq1991.library, not served): a WebView with a two-way message bridge. The page
// calls native handlers through window.hjhrqBridgeNative.send(handlerName, data, callbackId) and answers
// through window.hjhrqBridgeNative.response(callbackId, data); native calls reach the page through
// window.WebViewJavascriptBridge._handleMessageFromNative(json).
package com.hjhrq1991.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    final Map<String, BridgeHandler> handlers = new HashMap<>();
    final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private long uniqueId;

    public BridgeWebView(Context context) {
        this(context, null);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new NativeSide(), "hjhrqBridgeNative");
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) handlers.put(handlerName, handler);
    }

    /** The short name some callers use for registerHandler. */
    public void a(String handlerName, BridgeHandler handler) {
        registerHandler(handlerName, handler);
    }

    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data);
            if (callBack != null) {
                String id = "java_cb_" + (++uniqueId) + "_" + System.currentTimeMillis();
                responseCallbacks.put(id, callBack);
                message.put("callbackId", id);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        String js = "javascript:window.WebViewJavascriptBridge&&WebViewJavascriptBridge._handleMessageFromNative("
                + JSONObject.quote(message.toString()) + ");";
        main.post(() -> loadUrl(js));
    }

    void dispatch(String handlerName, String data, String callbackId) {
        BridgeHandler handler = handlers.get(handlerName);
        if (handler == null) return;
        handler.handler(data, responseData -> {
            if (callbackId == null || callbackId.isEmpty()) return;
            JSONObject message = new JSONObject();
            try {
                message.put("responseId", callbackId);
                message.put("responseData", responseData);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            loadUrl("javascript:window.WebViewJavascriptBridge&&WebViewJavascriptBridge._handleMessageFromNative("
                    + JSONObject.quote(message.toString()) + ");");
        });
    }

    void respond(String callbackId, String data) {
        CallBackFunction callBack = responseCallbacks.remove(callbackId);
        if (callBack != null) callBack.onCallBack(data);
    }

    class NativeSide {
        @JavascriptInterface
        public void send(String handlerName, String data, String callbackId) {
            main.post(() -> dispatch(handlerName, data, callbackId));
        }

        @JavascriptInterface
        public void response(String callbackId, String data) {
            main.post(() -> respond(callbackId, data));
        }
    }
}
