/*
 * Configures the framework for this module. It sets no global options and adds no activity or
 * fragment callbacks; it only registers one application lifecycle hook, DefaultAppLifecycles.
 */
package com.dalvevio.msp.home.app;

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
  public void injectAppLifecycle(Context context, List<AppLifecycles> lifecycles) {
    // A new instance is added on each call, so calling this twice would register two hooks that
    // both do nothing.
    lifecycles.add(new DefaultAppLifecycles());
  }

  @Override
  public void injectActivityLifecycle(Context context, List<Application.ActivityLifecycleCallbacks> lifecycles) {

  }

  @Override
  public void injectFragmentLifecycle(Context context, List<FragmentManager.FragmentLifecycleCallbacks> lifecycles) {

  }
}
