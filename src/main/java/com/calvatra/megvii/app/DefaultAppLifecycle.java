/*
 * Supplies an app lifecycle listener whose onCreate, attachBaseContext and onTerminate hooks all
 * do nothing; GlobalConfiguration registers it.
 */
package com.calvatra.megvii.app;

import android.app.Application;
import android.content.Context;

import com.calvatra.arms.base.delegate.AppLifecycles;

public class DefaultAppLifecycle implements AppLifecycles {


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
