package com.dalvevio.msp.commonsdk.webview;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalvevio.msp.commonsdk.core.lifecycle.AppLifecycleHandler;
import com.dalvevio.msp.commonsdk.helper.AppStateHelper;
import com.dalvevio.msp.commonsdk.route.RouteExtraModel;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.commonservice.appconfig.bean.AppConfig;
import com.dalvevio.msp.commonsdk.webview.x5core.EbizWebView;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A test's H5 page: opens an H5 screen by its route, lets its page finish loading, and calls the
 * bridge the way the page's script does (through the bridge's JavaScript interface), reading the
 * answer the native side sends back to the page.
 */
public final class H5Page {
    public final EbizWebView webView;
    private int seq;

    public H5Page(EbizWebView webView) {
        this.webView = webView;
        // the page loads: started, all there, finished (the bridge's page side goes in then)
        String url = shadowOf(webView).getLastLoadedUrl();
        shadowOf(webView).getWebViewClient().onPageStarted(webView, url, null);
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        idle();
    }

    /** Navigates to an activity route as the app does and starts the activity it asked for. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> open(String path, RouteExtraModel extra) {
        prepareApp();
        ARouter.getInstance().build(path).withObject("extra", extra).navigation(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** What the app has done before any page opens: router started, launch done, app config in. */
    public static void prepareApp() {
        // utilcode's provider (manifest) starts it on the main thread; Robolectric creates no providers
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication());
        // the common layer's start-up (not yet declared in the manifest) starts the router
        new AppLifecycleHandler().onCreate(RuntimeEnvironment.getApplication());
        try {
            // the router starts once per process: it keeps this test's application, as it would the app's
            java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter")
                    .getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, RuntimeEnvironment.getApplication());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // the launch screen has initialised the app
        AppStateHelper.getInstance().setState(1);
        // the app config, as the launch-config response hands it in
        RouteManager.getInstance().getAppConfigService().saveAppConfig(new AppConfig());
    }

    /** An H5 page screen (WebViewActivity) on the given URL, its page loaded. */
    public static H5Page load(String url) {
        RouteExtraModel extra = new RouteExtraModel();
        extra.setUrl(url);
        Activity activity = open("/webview/WebViewActivity", extra).get();
        return new H5Page(activity.findViewById(com.dalvevio.msp.webview.R.id.web_view));
    }

    public Activity activity() {
        return (Activity) webView.getContext();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page calls a native handler; returns the answer it receives (null: none). */
    public String call(String handlerName, String data) {
        String callbackId = "js_cb_" + (++seq);
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName).put("data", data).put("callbackId", callbackId);
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
        BridgeWebView.NativeBridge bridge =
                (BridgeWebView.NativeBridge) shadowOf(webView).getJavascriptInterface(BridgeWebView.NATIVE_NAME);
        bridge.send(message.toString());
        idle();
        JSONObject last = lastMessage();
        return last != null && callbackId.equals(last.optString("responseId"))
                ? (last.isNull("responseData") ? null : last.optString("responseData")) : null;
    }

    /** Waits (up to 10 s) for the native side's later answer to the page's last call. */
    public String awaitAnswer() {
        String callbackId = "js_cb_" + seq;
        for (int i = 0; i < 400; i++) {
            idle();
            JSONObject last = lastMessage();
            if (last != null && callbackId.equals(last.optString("responseId"))) {
                return last.optString("responseData");
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no answer to " + callbackId);
    }

    /** The page answers a native call (the callbackId the native side sent). */
    public void reply(String callbackId, String data) {
        JSONObject message = new JSONObject();
        try {
            message.put("responseId", callbackId).put("responseData", data);
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
        ((BridgeWebView.NativeBridge) shadowOf(webView).getJavascriptInterface(BridgeWebView.NATIVE_NAME))
                .send(message.toString());
        idle();
    }

    /** The page's call answered with a JSON object. */
    public JSONObject callJson(String handlerName, String data) {
        String answer = call(handlerName, data);
        try {
            return answer == null ? null : new JSONObject(answer);
        } catch (JSONException e) {
            throw new AssertionError(answer, e);
        }
    }

    /** The last message the native side sent to the page, or null. */
    public JSONObject lastMessage() {
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        String prefix = "WebViewJavascriptBridge._receive(";
        if (js == null || !js.startsWith(prefix)) {
            return null;
        }
        try {
            return new JSONObject(js.substring(prefix.length(), js.length() - 2));
        } catch (JSONException e) {
            throw new AssertionError(js, e);
        }
    }
}
