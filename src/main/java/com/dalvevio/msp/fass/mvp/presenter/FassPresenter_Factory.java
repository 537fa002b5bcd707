/*
 * Builds a FassPresenter as a Dagger Factory. get() constructs it from the data source supplied by
 * viewProvider and the view supplied by uiProvider, then sets its errorHandler field from
 * errorHandlerProvider. The static create and newInstance wrap the constructors, and newInstance
 * alone leaves errorHandler unset.
 */
package com.dalvevio.msp.fass.mvp.presenter;

import com.dalvevio.msp.fass.mvp.contract.FassContract;

import dagger.internal.Factory;
import javax.inject.Provider;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class FassPresenter_Factory implements Factory<FassPresenter> {
  private final Provider<FassContract.FassDataSource> viewProvider;

  private final Provider<FassContract.FassView> uiProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  public FassPresenter_Factory(
      Provider<FassContract.FassDataSource> viewProvider,
      Provider<FassContract.FassView> uiProvider,
      Provider<RxErrorHandler> errorHandlerProvider) {
    this.viewProvider = viewProvider;
    this.uiProvider = uiProvider;
    this.errorHandlerProvider = errorHandlerProvider;
  }

  @Override
  public FassPresenter get() {
    // Field injection happens only after the constructor returns, so errorHandler is still null
    // while FassPresenter's constructor runs.
    FassPresenter instance =
        newInstance(viewProvider.get(), uiProvider.get());
    FassPresenter_MembersInjector.injectErrorHandler(instance, errorHandlerProvider.get());
    return instance;
  }

  public static FassPresenter_Factory create(
      Provider<FassContract.FassDataSource> viewProvider,
      Provider<FassContract.FassView> uiProvider,
      Provider<RxErrorHandler> errorHandlerProvider) {
    return new FassPresenter_Factory(viewProvider, uiProvider, errorHandlerProvider);
  }

  public static FassPresenter newInstance(FassContract.FassDataSource view,
      FassContract.FassView ui) {
    return new FassPresenter(view, ui);
  }
}
