/*
 * A Dagger factory for WXEntryPresenter. It builds the presenter from the model and view
 * providers, then sets its error handler through WXEntryPresenterInjector.
 */
package com.dalvevio.msp.wxapi;

import dagger.internal.Factory;
import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

@SuppressWarnings("WeakerAccess")
public final class WXEntryPresenterFactory implements Factory<WXEntryPresenter> {
  private final Provider<WXEntryContract.Model> modelProvider;

  private final Provider<WXEntryContract.View> viewProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  public WXEntryPresenterFactory(Provider<WXEntryContract.Model> modelProvider,
      Provider<WXEntryContract.View> viewProvider, Provider<RxErrorHandler> errorHandlerProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.errorHandlerProvider = errorHandlerProvider;
  }

  @Override
  public WXEntryPresenter get() {
    return providePresenter();
  }

  public WXEntryPresenter providePresenter() {
    // The constructor takes only the model and the view, so the error handler has to be injected
    // after construction; a presenter built with the static providePresenter(model, view) has no
    // handler.
    WXEntryPresenter instance = providePresenter(modelProvider.get(), viewProvider.get());
    WXEntryPresenterInjector.injectErrorHandler(instance, errorHandlerProvider.get());
    return instance;
  }

  /**
   * DaggerWXEntryComponent calls this and wraps the result in DoubleCheck, which caches the
   * presenter per component.
   */
  public static WXEntryPresenterFactory create(Provider<WXEntryContract.Model> modelProvider,
      Provider<WXEntryContract.View> viewProvider, Provider<RxErrorHandler> errorHandlerProvider) {
    return new WXEntryPresenterFactory(modelProvider, viewProvider, errorHandlerProvider);
  }

  public static WXEntryPresenter providePresenter(WXEntryContract.Model model,
      WXEntryContract.View view) {
    return new WXEntryPresenter(model, view);
  }
}
