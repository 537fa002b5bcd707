/*
 * Supplies a FassAppAdapter for dependency injection. Each call to get or provideInstance takes a
 * list from the list provider and passes it to AppListModule.newAppAdapter. A null result is
 * rejected with a NullPointerException. Nothing is cached, so each call builds a new adapter.
 */
package com.dalvevio.msp.fass.inject.app;

import com.dalvevio.msp.fass.mvp.model.entity.FassAppItemModel;
import com.dalvevio.msp.fass.mvp.ui.adapter.FassAppAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class AppAdapterFactory implements Factory {
  private final Provider<List<FassAppItemModel>> listProvider;

  public AppAdapterFactory(Provider<List<FassAppItemModel>> listProvider) {
    this.listProvider = listProvider;
  }

  @Override
  public Object get() {
    return provideInstance();
  }

  public FassAppAdapter provideInstance() {
    return proxyNewAppAdapter(listProvider.get());
  }

  /**
   * Only the adapter returned by the module is null-checked; the list itself is passed through
   * without any check.
   */
  public static FassAppAdapter proxyNewAppAdapter(List<FassAppItemModel> list) {
    return Preconditions.checkNotNull(
            AppListModule.newAppAdapter(list),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppAdapterFactory create(Provider<List<FassAppItemModel>> listProvider) {
    return new AppAdapterFactory(listProvider);
  }
}
