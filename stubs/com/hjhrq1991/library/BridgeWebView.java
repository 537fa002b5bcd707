// Stand-in for JsBridge (com.hjhrq1991.library), not served: a system WebView whose page's bridge calls reach the registered handlers, and back.
package com.hjhrq1991.library;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Same page protocol as the com.github.lzyzsd.jsbridge stand-in: window.WebViewJavascriptBridge
 * (callHandler, registerHandler, init), installed when a page finishes; calls {handlerName, data,
 * callbackId}, answers {responseId, responseData}; the page sends through NATIVE_NAME.
 */
public class BridgeWebView extends WebView {
    public static final String NATIVE_NAME = "WebViewJavascriptBridgeNative";
    private static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge){return;}"
            + "var nb=window." + NATIVE_NAME + ",handlers={},callbacks={},seq=0,fallback=null;"
            + "function post(m){nb.send(JSON.stringify(m));}"
            + "window.WebViewJavascriptBridge={init:function(h){fallback=h;},"
            + "registerHandler:function(n,h){handlers[n]=h;},"
            + "callHandler:function(n,d,cb){var m={handlerName:n,data:d};"
            + "if(cb){m.callbackId='js_cb_'+(++seq);callbacks[m.callbackId]=cb;}post(m);},"
            + "_receive:function(m){if(m.responseId){var c=callbacks[m.responseId];delete callbacks[m.responseId];"
            + "if(c){c(m.responseData);}return;}"
            + "var h=handlers[m.handlerName]||fallback;"
            + "var reply=function(r){if(m.callbackId){post({responseId:m.callbackId,responseData:r});}};"
            + "if(h){h(m.data,reply);}else{reply(null);}}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "document.dispatchEvent(e);})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private List<String> startupMessages = new ArrayList<>();
    private long uniqueId;

    public BridgeWebView(Context context) {
        this(context, null);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        // This stub carries page calls through a JavascriptInterface named NATIVE_NAME and injects
        // its own script with evaluateJavascript, whereas JsBridge loads a script asset and passes
        // messages by loading custom-scheme URLs that its WebViewClient intercepts.
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void send(String json) {
                post(() -> receive(json));
            }
        }, NATIVE_NAME);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                evaluateJavascript(BRIDGE_JS, null);
                List<String> queued = startupMessages;
                startupMessages = null;
                if (queued != null) {
                    for (String message : queued) {
                        send(message);
                    }
                }
            }
        });
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        Map<String, Object> message = new HashMap<>();
        message.put("handlerName", handlerName);
        message.put("data", data);
        if (callBack != null) {
            String callbackId = "java_cb_" + (++uniqueId);
            responseCallbacks.put(callbackId, callBack);
            message.put("callbackId", callbackId);
        }
        send(new JSONObject(message).toString());
    }

    private void send(String message) {
        if (startupMessages != null) {
            startupMessages.add(message);
        } else {
            post(() -> evaluateJavascript("WebViewJavascriptBridge._receive(" + message + ");", null));
        }
    }

    private void receive(String json) {
        JSONObject message;
        try {
            message = new JSONObject(json);
        } catch (JSONException e) {
            return;
        }
        String responseId = message.optString("responseId");
        if (!responseId.isEmpty()) {
            CallBackFunction callBack = responseCallbacks.remove(responseId);
            if (callBack != null) {
                callBack.onCallBack(message.isNull("responseData") ? null : message.optString("responseData"));
            }
            return;
        }
        String callbackId = message.optString("callbackId");
        BridgeHandler handler = handlers.get(message.optString("handlerName"));
        CallBackFunction reply = data -> {
            if (!callbackId.isEmpty()) {
                Map<String, Object> response = new HashMap<>();
                response.put("responseId", callbackId);
                response.put("responseData", data);
                send(new JSONObject(response).toString());
            }
        };
        if (handler != null) {
            handler.handler(message.isNull("data") ? null : message.optString("data"), reply);
        } else {
            reply.onCallBack(null);
        }
    }
}
