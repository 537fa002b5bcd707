/*
 * Dagger-style factory that builds a FunctionAdapter from a list supplied by a Provider. get()
 * fetches the list and delegates to the static provideFunctionAdapter, which calls
 * FunctionModule.newFunctionAdapter. A null result is rejected by Preconditions.checkNotNull with
 * a NullPointerException carrying the given message.
 */
package com.dalvevio.msp.mine.di.module;

import com.dalvevio.msp.mine.mvp.model.entity.FunctionModel;
import com.dalvevio.msp.mine.mvp.ui.adapter.FunctionAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class FunctionAdapterFactory implements Factory<FunctionAdapter> {
  private final Provider<List<FunctionModel>> provider;

  public FunctionAdapterFactory(Provider<List<FunctionModel>> provider) {
    this.provider = provider;
  }

  @Override
  public FunctionAdapter get() {
    return provideFunctionAdapter(provider.get());
  }

  public static FunctionAdapterFactory create(Provider<List<FunctionModel>> provider) {
    return new FunctionAdapterFactory(provider);
  }

  public static FunctionAdapter provideFunctionAdapter(List<FunctionModel> functions) {
    return Preconditions.checkNotNull(FunctionModule.newFunctionAdapter(functions), "Cannot return null from a non-@Nullable @Provides method");
  }
}
