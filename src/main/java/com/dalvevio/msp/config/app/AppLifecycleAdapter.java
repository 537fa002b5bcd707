/*
 * Implements every AppLifecycles hook with an empty body, so registering it adds no create, attach
 * or terminate behaviour until a method is filled in.
 */
package com.dalvevio.msp.config.app;

import android.app.Application;
import android.content.Context;

import com.calvatra.arms.base.delegate.AppLifecycles;

/**
 * App的生命周期适配器
 *
 */
public class AppLifecycleAdapter implements AppLifecycles {

    @Override
    public void onCreate(Application application) {
    }

    @Override
    public void attachBaseContext(Context context) {
    }

    @Override
    public void onTerminate(Application application) {

    }
}
