/*
 * Builds WxBindPresenter objects for injection. get() runs buildPresenter(), which gets a model
 * and a view from their providers, constructs the presenter through newInstance, and then sets its
 * error handler through WxBindPresenterInjector. No presenter is kept, so each call returns a new
 * one.
 */
package com.dalvevio.msp.login.mvp.presenter;

import com.dalvevio.msp.login.mvp.contract.WxBindContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class WxBindPresenterFactory implements Factory<WxBindPresenter> {
  private final Provider<WxBindContract.Model> modelProvider;

  private final Provider<WxBindContract.View> viewProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  public WxBindPresenterFactory(
      Provider<WxBindContract.Model> modelProvider,
      Provider<WxBindContract.View> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.errorHandlerProvider = errorHandlerProvider;
  }

  @Override
  public WxBindPresenter get() {
    return buildPresenter();
  }

  public WxBindPresenter buildPresenter() {
    WxBindPresenter instance = newInstance(modelProvider.get(), viewProvider.get());
    // The error handler is set after construction, so the constructor cannot rely on it.
    WxBindPresenterInjector.injectErrorHandler(instance, errorHandlerProvider.get());
    return instance;
  }

  public static WxBindPresenterFactory create(
      Provider<WxBindContract.Model> modelProvider,
      Provider<WxBindContract.View> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider) {
    // Only stores the providers; they are not called until get().
    return new WxBindPresenterFactory(modelProvider, viewProvider, errorHandlerProvider);
  }

  /**
   * Proxies {@link WxBindPresenter#WxBindPresenter(WxBindContract.Model, WxBindContract.View)}.
   */
  public static WxBindPresenter newInstance(WxBindContract.Model model, WxBindContract.View rootView) {
    return new WxBindPresenter(model, rootView);
  }
}
