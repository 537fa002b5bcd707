/*
 * Creates MainPresenter instances for Dagger. Each get() builds a new presenter from the current
 * model and view providers, then sets its errorHandler through MainPresenterMembersInjector, so a
 * presenter leaves this factory with all three dependencies in place. create wraps three providers
 * into a factory, and newInstance only runs the two-argument constructor, without the error
 * handler.
 */
package com.dalvevio.msp.main.mvp.presenter;

import com.dalvevio.msp.main.mvp.contract.MainContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class MainPresenterFactory implements Factory<MainPresenter> {
  private final Provider<MainContract.Model> modelProvider;

  private final Provider<MainContract.View> viewProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  public MainPresenterFactory(Provider<MainContract.Model> modelProvider, Provider<MainContract.View> viewProvider, Provider<RxErrorHandler> errorHandlerProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.errorHandlerProvider = errorHandlerProvider;
  }

  @Override
  public MainPresenter get() {
    // Construction and field injection are two separate steps: the constructor takes only the
    // model and the view.
    MainPresenter instance = newInstance(modelProvider.get(), viewProvider.get());
    // Must run before the presenter is returned, because both request methods build their
    // subscribers from errorHandler.
    MainPresenterMembersInjector.injectErrorHandler(instance, errorHandlerProvider.get());
    return instance;
  }

  public static MainPresenterFactory create(Provider<MainContract.Model> modelProvider,
      Provider<MainContract.View> viewProvider, Provider<RxErrorHandler> errorHandlerProvider) {
    return new MainPresenterFactory(modelProvider, viewProvider, errorHandlerProvider);
  }

  public static MainPresenter newInstance(MainContract.Model model, MainContract.View view) {
    return new MainPresenter(model, view);
  }
}
