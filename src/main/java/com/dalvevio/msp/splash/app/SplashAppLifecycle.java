/*
 * Application lifecycle hook registered by GlobalConfiguration; its attachBaseContext, onCreate
 * and onTerminate callbacks are empty, so it adds no start-up work.
 */
package com.dalvevio.msp.splash.app;

import android.app.Application;
import android.content.Context;

import com.calvatra.arms.base.delegate.AppLifecycles;

public class SplashAppLifecycle implements AppLifecycles {

    @Override
    public void onCreate(Application base) {

    }

    @Override
    public void onTerminate(Application application) {

    }

    @Override
    public void attachBaseContext(Context context) {

    }
}
