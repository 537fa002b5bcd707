/*
 * Attaches JavaScript bridge handlers to an EbizWebView. For each view, init creates one instance
 * of each of seven provider classes and calls their init(Context, EbizWebView) by reflection.
 * injectMethod then scans each class's own methods for @RegisterHandler and registers a proxy
 * BridgeHandler under each annotated name, using the view's registerHandler. A static map tracks
 * providers per view: repeated init calls for a tracked view do nothing, and releaseBridgeHandlers
 * drops the entry when the page goes away.
 */
package com.dalvevio.msp.commonsdk.webview.bridgecore;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dalvevio.msp.commonsdk.webview.handlerImpl.BizHandler;
import com.dalvevio.msp.commonsdk.webview.handlerImpl.DeviceHandler;
import com.dalvevio.msp.commonsdk.webview.handlerImpl.StorageHandler;
import com.dalvevio.msp.commonsdk.webview.handlerImpl.ToolBarHandler;
import com.dalvevio.msp.commonsdk.webview.handlerImpl.UserHandler;
import com.dalvevio.msp.commonsdk.webview.handlerImpl.UtilHandler;
import com.dalvevio.msp.commonsdk.webview.handlerImpl.VcsHandler;
import com.dalvevio.msp.commonsdk.webview.x5core.EbizWebView;
import com.github.lzyzsd.jsbridge.BridgeHandler;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import logging.core.Logger;

public class BridgeHandlerManager {
    /**
     * Filled on the first init that gets past the activity and view checks. This order sets the
     * order in which providers are initialised and their handlers registered.
     */
    private static ArrayList<Class<? extends IBridgeHandlerProvider>> mClasses;
    /**
     * A key's presence is what makes later init calls for the same view return early.
     */
    private static final HashMap<EbizWebView, List<Object>> mHandlerMap = new HashMap<>();

    public BridgeHandlerManager() {
    }

    public static void init(Activity context, EbizWebView webView) {
        // Nothing happens for a null, finishing or destroyed activity, or for a null view.
        if (context != null && !context.isFinishing() && !context.isDestroyed()) {
            if (webView != null) {
                if (mHandlerMap.containsKey(webView)) {
                    return;
                }

                if (mClasses == null) {
                    mClasses = new ArrayList<>();
                    mClasses.add(BizHandler.class);
                    mClasses.add(DeviceHandler.class);
                    mClasses.add(StorageHandler.class);
                    mClasses.add(ToolBarHandler.class);
                    mClasses.add(UserHandler.class);
                    mClasses.add(UtilHandler.class);
                    mClasses.add(VcsHandler.class);
                }

                //以webView为key保存handler，便于release时销毁对应页面的bridgehandler
                List<Object> handlers = new ArrayList<>();
                for (Class<? extends IBridgeHandlerProvider> clazz : mClasses) {
                    try {
                        // getMethod finds only a public init with exactly these parameter types,
                        // and newInstance needs an accessible no-argument constructor. An
                        // exception skips only that provider, and the loop moves on.
                        Method method = clazz.getMethod("init", Context.class, EbizWebView.class);
                        IBridgeHandlerProvider instance = clazz.newInstance();
                        method.setAccessible(true);
                        method.invoke(instance, context, webView);
                        handlers.add(instance);
                        // The same list is stored on every successful pass. If every provider
                        // fails, no key is stored, and a later init for this view tries again.
                        mHandlerMap.put(webView, handlers);
                        // Handlers are registered only after the provider's init ran without
                        // throwing.
                        injectMethod(clazz, instance, webView);   //反射去寻找每个handler
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public static void injectMethod(Class clazz, Object instance, EbizWebView webView) {
        try {
            // getDeclaredMethods returns methods declared in the class itself, of any access
            // level, but not inherited ones. Annotated methods in a superclass are therefore not
            // registered.
            Method[] methods = clazz.getDeclaredMethods();

            Method[] declared = methods;
            int count = methods.length;

            for (int i = 0; i < count; ++i) {
                Method method = declared[i];
                if (method.isAnnotationPresent(RegisterHandler.class)) {    //找出加了注解的方法
                    RegisterHandler registerHandler = (RegisterHandler) method.getAnnotation(RegisterHandler.class);
                    // If this branch ran, return would end the scan of every remaining method in
                    // the class, not just skip this one.
                    if (registerHandler == null) {
                        return;
                    }
                    String name = registerHandler.handlerName();    //注解的handlerName
                    // An empty handlerName skips only this method; the loop goes on.
                    if (TextUtils.isEmpty(name)) {
                        continue;
                    }
                    Logger.tag("WebBridgeHandlerManager").d("注册事件的名称：%s", name);
                    // Each annotated method gets its own invocation handler, built from the
                    // provider instance and that method.
                    ProxyBridgeHandler handler = new ProxyBridgeHandler(instance, method);
                    //此处是动态代理的使用
                    BridgeHandler proxy = (BridgeHandler) Proxy.newProxyInstance(BridgeHandler.class
                            .getClassLoader(), new Class[]{BridgeHandler.class}, handler);
                    // Looked up on the view's runtime class with the signature (String,
                    // BridgeHandler).
                    Method registerMethod = webView.getClass().getMethod(
                            "registerHandler", String.class, BridgeHandler.class);
                    registerMethod.invoke(webView, name, proxy);
                }
            }
        } catch (Exception e) {
            // The catch sits outside the loop, so any failure, including one from registerHandler,
            // stops registration of the class's remaining methods.
            e.printStackTrace();
        }
    }


    /**
     * 释放指定页面的handler
     */
    public static void releaseBridgeHandlers(EbizWebView webView) {
        // Clearing the list and removing the key drop the manager's references to the provider
        // instances. Handlers already registered on the view are not unregistered here, and a
        // later init for the view registers them again.
        if (mHandlerMap.containsKey(webView)) {
            List<Object> handlers = mHandlerMap.get(webView);
            if (handlers != null) {
                handlers.clear();
            }
            mHandlerMap.remove(webView);
        }
    }
}
