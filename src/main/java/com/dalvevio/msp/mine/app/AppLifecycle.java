/*
 * Application lifecycle hook that GlobalConfiguration registers with the framework. Its three
 * callbacks are empty, so it does nothing at any stage.
 */
package com.dalvevio.msp.mine.app;

import android.app.Application;
import android.content.Context;

import com.calvatra.arms.base.delegate.AppLifecycles;

public class AppLifecycle implements AppLifecycles {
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
