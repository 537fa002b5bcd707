/*
 * Supplies the menu item list for injection by calling AppListModule.newAppList, which returns a
 * new empty ArrayList on every call; a null result would fail with a NullPointerException.
 */
package com.dalvevio.msp.fass.inject.app;

import com.dalvevio.msp.fass.mvp.model.entity.FassAppItemModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public final class AppListFactory implements Factory {
  @Override
  public Object get() {
    return provideInstance();
  }

  public List<FassAppItemModel> provideInstance() {
    return proxyAppList();
  }

  public static List<FassAppItemModel> proxyAppList() {
    return Preconditions.checkNotNull(
        AppListModule.newAppList(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Returns one shared factory held in a lazily loaded holder class; sharing it works because the
   * factory has no fields.
   */
  public static AppListFactory create() {
    return InstanceHolder.INSTANCE;
  }

  private static final class InstanceHolder {
    private static final AppListFactory INSTANCE = new AppListFactory();
  }
}
