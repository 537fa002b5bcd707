/*
 * Makes SmsCodeVerifyPresenter objects for injection. get() passes to buildPresenter(), which
 * takes a model and a view from their providers, calls the presenter constructor through
 * newInstance and then gives the result its error handler through SmsCodeVerifyPresenterInjector.
 * No presenter is cached, so each call builds a new one.
 */
package com.dalvevio.msp.login.mvp.presenter;

import com.dalvevio.msp.login.mvp.contract.SmsCodeVerifyContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class SmsCodeVerifyPresenterFactory implements Factory<SmsCodeVerifyPresenter> {
  private final Provider<SmsCodeVerifyContract.Model> modelProvider;

  private final Provider<SmsCodeVerifyContract.View> viewProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  public SmsCodeVerifyPresenterFactory(
      Provider<SmsCodeVerifyContract.Model> modelProvider,
      Provider<SmsCodeVerifyContract.View> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.errorHandlerProvider = errorHandlerProvider;
  }

  @Override
  public SmsCodeVerifyPresenter get() {
    return buildPresenter();
  }

  public SmsCodeVerifyPresenter buildPresenter() {
    // The model provider is called before the view provider, and both are called before the error
    // handler provider.
    SmsCodeVerifyPresenter instance =
        newInstance(modelProvider.get(), viewProvider.get());
    // Field injection follows construction, so the error handler is null inside the presenter's
    // constructor.
    SmsCodeVerifyPresenterInjector.injectErrorHandler(
        instance, errorHandlerProvider.get());
    return instance;
  }

  public static SmsCodeVerifyPresenterFactory create(
      Provider<SmsCodeVerifyContract.Model> modelProvider,
      Provider<SmsCodeVerifyContract.View> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider) {
    // Stores the three providers and calls none of them; they are first used in get().
    return new SmsCodeVerifyPresenterFactory(modelProvider, viewProvider, errorHandlerProvider);
  }

  /**
   * Proxies {@link SmsCodeVerifyPresenter#SmsCodeVerifyPresenter(SmsCodeVerifyContract.Model,
   * SmsCodeVerifyContract.View)}.
   */
  public static SmsCodeVerifyPresenter newInstance(SmsCodeVerifyContract.Model model, SmsCodeVerifyContract.View rootView) {
    return new SmsCodeVerifyPresenter(model, rootView);
  }
}
