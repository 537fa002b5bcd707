/*
 * Hooks the push module into the framework's configuration callbacks. injectAppLifecycle appends
 * one PushAppLifecycles to the shared list of application lifecycle delegates. applyOptions and
 * the activity and fragment hooks leave the builder and their lists unchanged.
 */
package com.dalvevio.msp.push.app;

import android.app.Application;
import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.calvatra.arms.base.delegate.AppLifecycles;
import com.calvatra.arms.di.module.GlobalConfigModule;
import com.calvatra.arms.integration.ConfigModule;

import java.util.List;

public final class GlobalConfiguration implements ConfigModule {

    @Override
    public void injectAppLifecycle(Context context, List<AppLifecycles> lifecycles) {
        // Appends rather than replaces, so delegates that other configuration modules put in the
        // list stay there.
        lifecycles.add(new PushAppLifecycles());
    }

    @Override
    public void applyOptions(Context context, GlobalConfigModule.Builder builder) {

    }

    @Override
    public void injectActivityLifecycle(Context context, List<Application.ActivityLifecycleCallbacks> lifecycles) {

    }

    @Override
    public void injectFragmentLifecycle(Context context, List<FragmentManager.FragmentLifecycleCallbacks> lifecycles) {

    }
}
