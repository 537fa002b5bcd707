/*
 * Framework configuration module for this package. Of its four hooks, only injectAppLifecycle
 * contributes anything: it appends a new AppLifecycle to the list the framework passes in. The
 * options builder and the activity and fragment callback lists are left untouched.
 */
package com.dalvevio.msp.mine.app;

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
    public void injectActivityLifecycle(Context context, List<Application.ActivityLifecycleCallbacks> list) {
    }

    @Override
    public void injectFragmentLifecycle(Context context, List<FragmentManager.FragmentLifecycleCallbacks> list) {

    }

    /**
     * Each call appends another instance, so invoking this twice would register two hooks.
     */
    @Override
    public void injectAppLifecycle(Context context, List<AppLifecycles> list) {
        list.add(new AppLifecycle());//把AppLifecycle加入框架中
    }
}
