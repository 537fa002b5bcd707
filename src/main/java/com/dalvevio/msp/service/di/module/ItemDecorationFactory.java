/*
 * Supplies the list divider decoration by reading the view from its provider and passing it to
 * ServiceModule.provideItemDecoration. A null result raises an exception with the message shown.
 */
package com.dalvevio.msp.service.di.module;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvevio.msp.service.mvp.contract.ServiceContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ItemDecorationFactory implements Factory<RecyclerView.ItemDecoration> {
  private final Provider<ServiceContract.View> viewProvider;

  public ItemDecorationFactory(Provider<ServiceContract.View> viewProvider) {
    this.viewProvider = viewProvider;
  }

  @Override
  public RecyclerView.ItemDecoration get() {
    // Reads the view on every call; the only caching comes from the DoubleCheck wrapper that the
    // component adds.
    return proxyProvideItemDecoration(viewProvider.get());
  }

  public static ItemDecorationFactory create(Provider<ServiceContract.View> viewProvider) {
    return new ItemDecorationFactory(viewProvider);
  }

  public static RecyclerView.ItemDecoration proxyProvideItemDecoration(
          ServiceContract.View view) {
    return Preconditions.checkNotNull(
            ServiceModule.provideItemDecoration(view),
            "Cannot return null from a non-@Nullable @Provides method");
  }
}
