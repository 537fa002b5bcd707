/*
 * Plugs this module into the framework's configuration step: global options and the activity and
 * fragment lifecycle lists are left untouched, and the only effect is adding an AppLifecycle to
 * the app-lifecycle list it receives.
 */
package com.dalvevio.msp.webview.app;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.calvatra.arms.base.delegate.AppLifecycles;
import com.calvatra.arms.di.module.GlobalConfigModule;
import com.calvatra.arms.integration.ConfigModule;

import java.util.List;

public final class GlobalConfiguration implements ConfigModule {
    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlobalConfigModule.Builder builder) {
    }

    @Override
    public void injectActivityLifecycle(@NonNull Context context, @NonNull List<Application.ActivityLifecycleCallbacks> lifecycles) {

    }

    @Override
    public void injectFragmentLifecycle(@NonNull Context context, @NonNull List<FragmentManager.FragmentLifecycleCallbacks> lifecycles) {

    }

    @Override
    public void injectAppLifecycle(Context context, List<AppLifecycles> list) {
        // A new AppLifecycle is added on each call; since its hooks are empty, the list gains an
        // entry but no behavior.
        list.add(new AppLifecycle());
    }
}
