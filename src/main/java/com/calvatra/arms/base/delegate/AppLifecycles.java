package com.calvatra.arms.base.delegate;

import android.app.Application;
import android.content.Context;

/**
 * Application lifecycle hooks that the ConfigModules add; BaseApplication calls them.
 */
public interface AppLifecycles {
    void attachBaseContext(Context base);

    void onCreate(Application application);

    void onTerminate(Application application);
}
