/*
 * Boots the framework in two phases. attachBaseContext reads the ConfigModules from the manifest
 * and lets each module fill shared lists of app, activity and fragment lifecycle callbacks; it
 * then runs the app lifecycles' attach step. onCreate runs the app lifecycles, registers the
 * callbacks, merges every module's options into one builder and builds the AppComponent from it.
 * Until onCreate ends, getAppComponent returns null, and the static instance is null before
 * attachBaseContext.
 */
package com.calvatra.arms.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.calvatra.arms.base.delegate.AppLifecycles;
import com.calvatra.arms.di.component.AppComponent;
import com.calvatra.arms.di.component.DaggerAppComponent;
import com.calvatra.arms.di.module.GlobalConfigModule;
import com.calvatra.arms.integration.ConfigModule;
import com.calvatra.arms.integration.ManifestParser;

import java.util.ArrayList;
import java.util.List;

/**
 * The framework's Application. It finds the ConfigModules (manifest meta-data), runs their
 * AppLifecycles, registers their activity and fragment lifecycle callbacks, and builds the
 * AppComponent from their merged options.
 */
public class BaseApplication extends Application {
    /**
     * Set in attachBaseContext; getInstance and getContext both return this same object.
     */
    private static BaseApplication instance;

    private List<ConfigModule> modules;
    private final List<AppLifecycles> appLifecycles = new ArrayList<>();
    private final List<ActivityLifecycleCallbacks> activityLifecycles = new ArrayList<>();
    private final List<FragmentManager.FragmentLifecycleCallbacks> fragmentLifecycles = new ArrayList<>();
    private AppComponent appComponent;

    public static Application getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
        // The parsed order decides the order in which the modules add callbacks, and so the order
        // in which those callbacks run.
        modules = new ManifestParser(this).parse();
        for (ConfigModule module : modules) {
            // Each module appends to the shared lists, so every list holds the contributions of
            // all modules.
            module.injectAppLifecycle(base, appLifecycles);
            module.injectActivityLifecycle(base, activityLifecycles);
            module.injectFragmentLifecycle(base, fragmentLifecycles);
        }
        // Runs only after all modules have contributed, so every app lifecycle sees
        // attachBaseContext.
        for (AppLifecycles lifecycle : appLifecycles) {
            lifecycle.attachBaseContext(base);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The lifecycles run first: they start what the modules' options need (the router).
        for (AppLifecycles lifecycle : appLifecycles) {
            lifecycle.onCreate(this);
        }
        for (ActivityLifecycleCallbacks callbacks : activityLifecycles) {
            registerActivityLifecycleCallbacks(callbacks);
        }
        // The registrar is added only when some module supplied fragment callbacks.
        if (!fragmentLifecycles.isEmpty()) {
            registerActivityLifecycleCallbacks(new FragmentLifecycleRegistrar());
        }
        // The options are applied after the app lifecycles have run, and each module edits the
        // same builder, so a later module can override an earlier one's setting.
        GlobalConfigModule.Builder builder = GlobalConfigModule.builder();
        for (ConfigModule module : modules) {
            module.applyOptions(this, builder);
        }
        appComponent = DaggerAppComponent.builder()
                .application(this)
                .globalConfigModule(builder.build())
                .build();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        for (AppLifecycles lifecycle : appLifecycles) {
            lifecycle.onTerminate(this);
        }
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

    /** Puts the modules' fragment lifecycle callbacks on every activity that uses fragments. */
    private final class FragmentLifecycleRegistrar implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Activities that do not extend BaseActivity always receive the callbacks; a
            // BaseActivity can opt out by returning false from useFragment.
            boolean useFragment = !(activity instanceof BaseActivity) || ((BaseActivity<?>) activity).useFragment();
            if (activity instanceof FragmentActivity && useFragment) {
                // Registered with recursive true, so the callbacks also cover child fragments.
                for (FragmentManager.FragmentLifecycleCallbacks callbacks : fragmentLifecycles) {
                    ((FragmentActivity) activity).getSupportFragmentManager()
                            .registerFragmentLifecycleCallbacks(callbacks, true);
                }
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
