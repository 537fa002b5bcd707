package com.dalvevio.msp.commonsdk.core.lifecycle;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvatra.arms.base.delegate.AppLifecycles;

/**
 * The common layer's start-up work: the router is started before the framework builds its
 * options, because the http handler looks its services up through it. The route table itself is
 * not loaded here (it is an encrypted asset).
 */
public class AppLifecycleHandler implements AppLifecycles {

    @Override
    public void attachBaseContext(Context base) {
    }

    @Override
    public void onCreate(Application application) {
        ARouter.init(application);
    }

    @Override
    public void onTerminate(Application application) {
    }
}
