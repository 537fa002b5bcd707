/*
 * Configuration module for the arms framework whose only effect is adding the app's lifecycle
 * handler; the options, activity callbacks and fragment callbacks are left untouched.
 */
package com.dalvevio.msp;

import android.app.Application;
import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.calvatra.arms.base.delegate.AppLifecycles;
import com.calvatra.arms.di.module.GlobalConfigModule;
import com.calvatra.arms.integration.ConfigModule;

import java.util.List;

/**
 * 全局配置
 */
public final class GlobalConfiguration implements ConfigModule {

    @Override public void applyOptions(Context context, GlobalConfigModule.Builder builder) {

    }

    @Override public void injectAppLifecycle(Context context, List<AppLifecycles> lifecycles) {
        // Puts AppLifecycleModule in the framework's list of app lifecycle handlers, which is the
        // path by which its onCreate registers the process observer.
        lifecycles.add(new AppLifecycleModule());
    }

    @Override public void injectActivityLifecycle(Context context, List<android.app.Application.ActivityLifecycleCallbacks> lifecycles) {

    }

    @Override public void injectFragmentLifecycle(Context context, List<FragmentManager.FragmentLifecycleCallbacks> lifecycles) {

    }
}
