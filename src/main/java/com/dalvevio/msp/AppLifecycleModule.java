/*
 * Registers one process-wide lifecycle observer when the application is created, so switches of
 * the whole app between foreground and background are reported; the other two callbacks do
 * nothing.
 */
package com.dalvevio.msp;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.calvatra.arms.base.delegate.AppLifecycles;

public class AppLifecycleModule implements AppLifecycles {
    @Override
    public void onCreate(Application application) {
        //APP生命周期监听，后台
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecycleObserverImpl());
    }

    @Override
    public void attachBaseContext(Context context) {

    }

    @Override
    public void onTerminate(Application application) {

    }
}
