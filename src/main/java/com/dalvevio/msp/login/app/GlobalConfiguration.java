/*
 * Configuration module for the login code; of its four hooks, only injectAppLifecycle acts,
 * appending one AppLifecycleListener to the list it is given.
 */
package com.dalvevio.msp.login.app;

import android.app.Application;
import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.calvatra.arms.base.delegate.AppLifecycles;
import com.calvatra.arms.di.module.GlobalConfigModule;
import com.calvatra.arms.integration.ConfigModule;

import java.util.List;

public final class GlobalConfiguration implements ConfigModule {

    /**
     * Leaves the builder unchanged, so global settings keep whatever the builder already holds.
     */
    @Override
    public void applyOptions(Context context, GlobalConfigModule.Builder builder) {
    }

    @Override
    public void injectAppLifecycle(Context context, List<AppLifecycles> lifecycles) {
        //向 Application 的生命周期中注入一些操作
        lifecycles.add(new AppLifecycleListener());
    }

    /**
     * Adds no activity callbacks; this list, like the fragment list below, is returned as
     * received.
     */
    @Override
    public void injectActivityLifecycle(Context context, List<Application.ActivityLifecycleCallbacks> lifecycles) {

    }

    @Override
    public void injectFragmentLifecycle(Context context, List<FragmentManager.FragmentLifecycleCallbacks> lifecycles) {

    }

}
