/*
 * Dagger-style factory for the function list, which has no dependencies. Because of that, create()
 * returns one shared factory held in a holder class that loads on first use. get() delegates to
 * FunctionModule.newFunctionList under a non-null check.
 */
package com.dalvevio.msp.mine.di.module;

import com.dalvevio.msp.mine.mvp.model.entity.FunctionModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public final class FunctionListFactory implements Factory<List<FunctionModel>> {
  @Override
  public List<FunctionModel> get() {
    // Returns a fresh empty list on each call, not a shared one.
    return provideFunctionList();
  }

  public static FunctionListFactory create() {
    return FunctionListHolder.INSTANCE;
  }

  public static List<FunctionModel> provideFunctionList() {
    return Preconditions.checkNotNull(FunctionModule.newFunctionList(), "Cannot return null from a non-@Nullable @Provides method");
  }

  private static final class FunctionListHolder {
    private static final FunctionListFactory INSTANCE = new FunctionListFactory();
  }
}
