/*
 * Config module for the framework that sets no global options and adds no activity or fragment
 * callbacks; its only effect is registering one FassAppLifecycle.
 */
package com.dalvevio.msp.fass.app;

import android.app.Application;
import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.calvatra.arms.base.delegate.AppLifecycles;
import com.calvatra.arms.di.module.GlobalConfigModule;
import com.calvatra.arms.integration.ConfigModule;

import java.util.List;

public final class GlobalConfiguration implements ConfigModule {

    @Override
    public void applyOptions(Context context, GlobalConfigModule.Builder builder) {

    }

    @Override
    public void injectActivityLifecycle(Context context, List<Application.ActivityLifecycleCallbacks> lifecycles) {

    }

    @Override
    public void injectFragmentLifecycle(Context context, List<FragmentManager.FragmentLifecycleCallbacks> lifecycles) {

    }

    @Override
    public void injectAppLifecycle(Context context, List<AppLifecycles> lifecycles) {
        // A new instance is appended on every call, so calling this twice would leave two entries
        // in the list.
        lifecycles.add(new FassAppLifecycle());
    }

}
