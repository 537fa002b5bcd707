/*
 * Builds ForgetPwdPresenter objects for dependency injection. get() hands off to buildPresenter(),
 * which takes a model and a view from their providers, builds the presenter through newInstance
 * and then sets its error handler through ForgetPwdPresenterInjector. Nothing is cached, so each
 * get() call makes a new presenter and asks each of the three providers once.
 */
package com.dalvevio.msp.login.mvp.presenter;

import com.dalvevio.msp.login.mvp.contract.ForgetPwdContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class ForgetPwdPresenterFactory implements Factory<ForgetPwdPresenter> {
  private final Provider<ForgetPwdContract.Model> modelProvider;

  private final Provider<ForgetPwdContract.View> viewProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  public ForgetPwdPresenterFactory(
      Provider<ForgetPwdContract.Model> modelProvider,
      Provider<ForgetPwdContract.View> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.errorHandlerProvider = errorHandlerProvider;
  }

  @Override
  public ForgetPwdPresenter get() {
    return buildPresenter();
  }

  public ForgetPwdPresenter buildPresenter() {
    // The error handler is set only after the constructor returns, so it is still null while the
    // constructor runs and the constructor cannot use it.
    ForgetPwdPresenter instance = newInstance(modelProvider.get(), viewProvider.get());
    ForgetPwdPresenterInjector.injectErrorHandler(
        instance, errorHandlerProvider.get());
    return instance;
  }

  public static ForgetPwdPresenterFactory create(
      Provider<ForgetPwdContract.Model> modelProvider,
      Provider<ForgetPwdContract.View> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider) {
    return new ForgetPwdPresenterFactory(modelProvider, viewProvider, errorHandlerProvider);
  }

  /**
   * Proxies {@link ForgetPwdPresenter#ForgetPwdPresenter(ForgetPwdContract.Model,
   * ForgetPwdContract.View)}.
   */
  public static ForgetPwdPresenter newInstance(ForgetPwdContract.Model model, ForgetPwdContract.View rootView) {
    return new ForgetPwdPresenter(model, rootView);
  }
}
