/*
 * Application lifecycle delegate for the service module; onCreate, attachBaseContext and
 * onTerminate all have empty bodies, so registering it adds no behaviour.
 */
package com.dalvevio.msp.service.app;

import android.app.Application;
import android.content.Context;

import com.calvatra.arms.base.delegate.AppLifecycles;

public class ServiceAppLifecycles implements AppLifecycles {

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
