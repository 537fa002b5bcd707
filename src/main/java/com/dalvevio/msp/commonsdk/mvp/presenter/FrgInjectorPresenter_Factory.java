/*
 * Dagger Factory for FrgInjectorPresenter: each get() fetches a view and a model from their
 * providers, builds the presenter, then sets its errorHandler field through
 * FrgInjectorPresenter_MembersInjector before returning it. Construction and field injection are
 * separate steps because the handler is not a constructor parameter, and the static create and
 * newInstance methods let callers build the factory or a bare presenter without going through
 * get().
 */
package com.dalvevio.msp.commonsdk.mvp.presenter;

import com.dalvevio.msp.commonsdk.mvp.contract.FrgInjectorContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class FrgInjectorPresenter_Factory implements Factory<FrgInjectorPresenter> {
  private final Provider<FrgInjectorContract.FrgInjectorView> viewProvider;

  private final Provider<FrgInjectorContract.FrgInjectorModelApi> modelProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  public FrgInjectorPresenter_Factory(
      Provider<FrgInjectorContract.FrgInjectorView> viewProvider,
      Provider<FrgInjectorContract.FrgInjectorModelApi> modelProvider,
      Provider<RxErrorHandler> errorHandlerProvider) {
    this.viewProvider = viewProvider;
    this.modelProvider = modelProvider;
    this.errorHandlerProvider = errorHandlerProvider;
  }

  @Override
  public FrgInjectorPresenter get() {
    // The presenter must exist before injectErrorHandler can assign to it, so any code in the
    // constructor sees errorHandler as null.
    FrgInjectorPresenter instance = newInstance(viewProvider.get(), modelProvider.get());
    // Each get() asks errorHandlerProvider again; whether presenters share one handler depends on
    // that provider's scope.
    FrgInjectorPresenter_MembersInjector.injectErrorHandler(instance, errorHandlerProvider.get());
    return instance;
  }

  public static FrgInjectorPresenter_Factory create(
      Provider<FrgInjectorContract.FrgInjectorView> viewProvider,
      Provider<FrgInjectorContract.FrgInjectorModelApi> modelProvider,
      Provider<RxErrorHandler> errorHandlerProvider) {
    return new FrgInjectorPresenter_Factory(viewProvider, modelProvider, errorHandlerProvider);
  }

  /** Proxies {@link FrgInjectorPresenter#FrgInjectorPresenter(FrgInjectorContract.FrgInjectorView, FrgInjectorContract.FrgInjectorModelApi)}. */
  public static FrgInjectorPresenter newInstance(FrgInjectorContract.FrgInjectorView rootView,
      FrgInjectorContract.FrgInjectorModelApi model) {
    // Returns a presenter with no error handler set; callers using this directly must inject it
    // themselves.
    return new FrgInjectorPresenter(rootView, model);
  }
}
