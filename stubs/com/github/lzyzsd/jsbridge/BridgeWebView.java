// Stand-in for JsBridge (com.github.lzyzsd.jsbridge, X5 fork), not served: a page's bridge calls reach the registered handlers and their answers go back to the page.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The page side (BRIDGE_JS, installed when a page finishes) offers window.WebViewJavascriptBridge with
 * callHandler(name, data, callback), registerHandler(name, handler) and init(defaultHandler). Messages
 * are JSON: a call {handlerName, data, callbackId}, an answer {responseId, responseData}. The page sends
 * through the JavaScript interface NATIVE_NAME; the native side sends with _receive(message).
 */
public class BridgeWebView extends WebView {
    public static final String NATIVE_NAME = "WebViewJavascriptBridgeNative";
    static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge){return;}"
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
    private BridgeHandler defaultHandler = new DefaultHandler();
    /** Messages to the page before its side is installed; null afterwards. */
    private List<String> startupMessages = new ArrayList<>();
    private long uniqueId;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new NativeBridge(), NATIVE_NAME);
        setWebViewClient(new BridgeWebViewClient(this));
        initWebSettings(new WebSettings(getSettings()));
        registerCustomHandlers();
    }

    /** Hook for subclasses: adjust the settings once, when the view is built. */
    public void initWebSettings(WebSettings settings) {
    }

    /** Hook for subclasses: register handlers once, when the view is built. */
    public void registerCustomHandlers() {
    }

    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    /** Calls the page's handler; its answer goes to callBack (may be null). */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data);
            if (callBack != null) {
                String callbackId = "java_cb_" + (++uniqueId);
                responseCallbacks.put(callbackId, callBack);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        send(message.toString());
    }

    void onBridgePageFinished() {
        evaluateJavascript(BRIDGE_JS, null);
        List<String> queued = startupMessages;
        startupMessages = null;
        if (queued != null) {
            for (String message : queued) {
                deliver(message);
            }
        }
    }

    private void send(String message) {
        if (startupMessages != null) {
            startupMessages.add(message);
        } else {
            deliver(message);
        }
    }

    private void deliver(String message) {
        Runnable run = () -> evaluateJavascript("WebViewJavascriptBridge._receive(" + message + ");", null);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            post(run);
        }
    }

    /** A message from the page: a call of a native handler, or the answer to a native call. */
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
                callBack.onCallBack(text(message, "responseData"));
            }
            return;
        }
        String callbackId = message.optString("callbackId");
        CallBackFunction reply = callbackId.isEmpty() ? data -> { } : data -> {
            JSONObject response = new JSONObject();
            try {
                response.put("responseId", callbackId);
                response.put("responseData", data);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
            send(response.toString());
        };
        BridgeHandler handler = handlers.get(message.optString("handlerName"));
        if (handler == null) {
            handler = defaultHandler;
        }
        if (handler != null) {
            handler.handler(text(message, "data"), reply);
        }
    }

    private static String text(JSONObject message, String key) {
        return message.isNull(key) ? null : message.optString(key);
    }

    /** The JavaScript interface the page side sends through (on a background thread). */
    public class NativeBridge {
        @JavascriptInterface
        public void send(String json) {
            post(() -> receive(json));
        }
    }
}
