package com.dalvevio.msp.commonsdk.webview.bridgecore;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Behind a BridgeHandler proxy: a page's call, handler(data, function), runs the provider's
 * annotated method with the same two arguments.
 */
public class ProxyBridgeHandler implements InvocationHandler {
    private final Object instance;
    private final Method method;

    public ProxyBridgeHandler(Object instance, Method method) {
        this.instance = instance;
        this.method = method;
    }

    @Override
    public Object invoke(Object proxy, Method called, Object[] args) throws Throwable {
        if (called.getDeclaringClass() == Object.class) {
            switch (called.getName()) {
                case "equals":
                    return proxy == args[0];
                case "hashCode":
                    return System.identityHashCode(proxy);
                default:
                    return method.getDeclaringClass().getSimpleName() + "." + method.getName();
            }
        }
        try {
            method.setAccessible(true);
            return method.invoke(instance, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
