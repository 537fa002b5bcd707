/*
 * Supplies app-level lifecycle hooks for the framework, but all three hooks are empty, so
 * registering it has no effect at attach, create or terminate.
 */
package com.dalvevio.msp.fass.app;

import android.app.Application;
import android.content.Context;

import com.calvatra.arms.base.delegate.AppLifecycles;

public class FassAppLifecycle implements AppLifecycles {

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
