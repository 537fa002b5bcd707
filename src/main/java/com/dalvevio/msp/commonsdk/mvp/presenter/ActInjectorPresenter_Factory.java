/*
 * Dagger Factory for ActInjectorPresenter: each get() fetches a view and a model from their
 * providers, builds the presenter, then sets its errorHandler field through
 * ActInjectorPresenter_MembersInjector before returning it. Construction and field injection are
 * separate steps because the handler is not a constructor parameter, and the static create and
 * newInstance methods let callers build the factory or a bare presenter without going through
 * get().
 */
package com.dalvevio.msp.commonsdk.mvp.presenter;

import com.dalvevio.msp.commonsdk.mvp.contract.ActInjectorContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class ActInjectorPresenter_Factory implements Factory<ActInjectorPresenter> {
  private final Provider<ActInjectorContract.ActInjectorView> viewProvider;

  private final Provider<ActInjectorContract.ActInjectorModelApi> modelProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  public ActInjectorPresenter_Factory(
      Provider<ActInjectorContract.ActInjectorView> viewProvider,
      Provider<ActInjectorContract.ActInjectorModelApi> modelProvider,
      Provider<RxErrorHandler> errorHandlerProvider) {
    this.viewProvider = viewProvider;
    this.modelProvider = modelProvider;
    this.errorHandlerProvider = errorHandlerProvider;
  }

  @Override
  public ActInjectorPresenter get() {
    // The presenter must exist before injectErrorHandler can assign to it, so any code in the
    // constructor sees errorHandler as null.
    ActInjectorPresenter instance = newInstance(viewProvider.get(), modelProvider.get());
    // Each get() asks errorHandlerProvider again; whether presenters share one handler depends on
    // that provider's scope.
    ActInjectorPresenter_MembersInjector.injectErrorHandler(instance, errorHandlerProvider.get());
    return instance;
  }

  public static ActInjectorPresenter_Factory create(
      Provider<ActInjectorContract.ActInjectorView> viewProvider,
      Provider<ActInjectorContract.ActInjectorModelApi> modelProvider,
      Provider<RxErrorHandler> errorHandlerProvider) {
    return new ActInjectorPresenter_Factory(viewProvider, modelProvider, errorHandlerProvider);
  }

  /** Proxies {@link ActInjectorPresenter#ActInjectorPresenter(ActInjectorContract.ActInjectorView, ActInjectorContract.ActInjectorModelApi)}. */
  public static ActInjectorPresenter newInstance(ActInjectorContract.ActInjectorView rootView,
      ActInjectorContract.ActInjectorModelApi model) {
    // Returns a presenter with no error handler set; callers using this directly must inject it
    // themselves.
    return new ActInjectorPresenter(rootView, model);
  }
}
