/*
 * Supplies an application lifecycle hook whose attach, create and terminate callbacks all do
 * nothing. GlobalConfiguration registers it in the framework's list.
 */
package com.dalvevio.msp.home.app;

import android.app.Application;
import android.content.Context;

import com.calvatra.arms.base.delegate.AppLifecycles;

public class DefaultAppLifecycles implements AppLifecycles {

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
