/*
 * Acts as the framework's configuration module, and its only effect is to register one
 * AppLifecycleAdapter in the application lifecycle list; global options and the activity and
 * fragment lifecycle lists are left untouched.
 */
package com.dalvevio.msp.config.app;

import android.app.Application;
import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.calvatra.arms.base.delegate.AppLifecycles;
import com.calvatra.arms.di.module.GlobalConfigModule;
import com.calvatra.arms.integration.ConfigModule;

import java.util.List;

public final class
GlobalConfiguration implements ConfigModule {

    @Override
    public void injectAppLifecycle(Context context, List<AppLifecycles> lifecycles) {
        // A new adapter is added on each call, and since all of its hooks are empty this
        // registration has no runtime effect yet.
        lifecycles.add(new AppLifecycleAdapter());
    }

    @Override
    public void applyOptions(Context context, GlobalConfigModule.Builder builder) {
    }

    @Override
    public void injectActivityLifecycle(Context context, List<Application.ActivityLifecycleCallbacks> lifecycles) {
        // 这里可以向框架中注入一些自定义的 Activity 生命周期管理策略
    }

    @Override
    public void injectFragmentLifecycle(Context context, List<FragmentManager.FragmentLifecycleCallbacks> lifecycles) {
        // 这里可以向框架中注入一些自定义的 Fragment 生命周期管理策略
    }

}
