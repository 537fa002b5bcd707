/*
 * Supplies the adapter's backing list from ServiceModule.provideServiceItems. It has no inputs and
 * holds no state, so create returns one shared instance.
 */
package com.dalvevio.msp.service.di.module;

import com.dalvevio.msp.service.mvp.model.entity.ServiceItem;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public final class ServiceItemListFactory implements Factory<List<ServiceItem>> {
  @Override
  public List<ServiceItem> get() {
    return proxyProvideServiceItems();
  }

  public static ServiceItemListFactory create() {
    return ServiceItemListFactory.InstanceHolder.INSTANCE;
  }

  public static List<ServiceItem> proxyProvideServiceItems() {
    return Preconditions.checkNotNull(ServiceModule.provideServiceItems(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * The holder class delays building the shared factory until create is first called, and class
   * initialisation makes that single creation thread-safe.
   */
  private static final class InstanceHolder {
    private static final ServiceItemListFactory INSTANCE = new ServiceItemListFactory();
  }
}
