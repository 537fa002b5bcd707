/*
 * Application lifecycle hooks for the login module; all three callbacks are empty, so registering
 * this listener adds no behaviour at attach, create or terminate.
 */
package com.dalvevio.msp.login.app;

import android.app.Application;
import android.content.Context;

import com.calvatra.arms.base.delegate.AppLifecycles;

/**
 * 应用生命周期监听
 */
public class AppLifecycleListener implements AppLifecycles {

    @Override
    public void attachBaseContext(Context base) {

    }

    @Override
    public void onCreate(Application application) {

    }

    @Override
    public void onTerminate(Application application) {

    }
}
