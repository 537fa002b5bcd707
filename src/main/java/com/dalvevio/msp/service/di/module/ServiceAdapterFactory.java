/*
 * Supplies the DefaultAdapter by taking a list from its provider and passing it to
 * ServiceModule.provideServiceAdapter, with a null check on the result.
 */
package com.dalvevio.msp.service.di.module;

import com.dalvevio.msp.service.mvp.model.entity.ServiceItem;
import com.calvatra.arms.base.DefaultAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import java.util.List;

public final class ServiceAdapterFactory implements Factory<DefaultAdapter<ServiceItem>> {
  private final Provider<List<ServiceItem>> listProvider;

  public ServiceAdapterFactory(Provider<List<ServiceItem>> listProvider) {
    this.listProvider = listProvider;
  }

  @Override
  public DefaultAdapter<ServiceItem> get() {
    // Each call asks the list provider again, so adapters share one list only if that provider is
    // scoped, as it is in DaggerServiceComponent.
    return proxyProvideServiceAdapter(listProvider.get());
  }

  public static ServiceAdapterFactory create(Provider<List<ServiceItem>> listProvider) {
    return new ServiceAdapterFactory(listProvider);
  }

  public static DefaultAdapter<ServiceItem> proxyProvideServiceAdapter(List<ServiceItem> list) {
    return Preconditions.checkNotNull(
        ServiceModule.provideServiceAdapter(list),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
