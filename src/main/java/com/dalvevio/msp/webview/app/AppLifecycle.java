/*
 * Supplies the application-level lifecycle hooks for this module, each left empty, so registering
 * it adds no work at attach, create or terminate time.
 */
package com.dalvevio.msp.webview.app;

import android.app.Application;
import android.content.Context;

import com.calvatra.arms.base.delegate.AppLifecycles;

public class AppLifecycle implements AppLifecycles {

    @Override
    public void onCreate(Application application) {

    }

    @Override
    public void attachBaseContext(Context base) {
    }

    @Override
    public void onTerminate(Application application) {

    }
}
