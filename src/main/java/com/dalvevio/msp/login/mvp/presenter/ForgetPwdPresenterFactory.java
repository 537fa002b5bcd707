package com.dalvevio.msp.login.mvp.presenter;

import com.dalvevio.msp.login.mvp.contract.ForgetPwdContract;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Each get() builds a fresh ForgetPwdPresenter with new values from all three providers. Nothing
 * is cached, so callers that need one shared presenter must hold on to it.
 */
public final class ForgetPwdPresenterFactory implements f.a.b_2 {
  private final Provider<ForgetPwdContract.Model> modelProvider;

  private final Provider<ForgetPwdContract.View2> viewProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  public ForgetPwdPresenterFactory(
      Provider<ForgetPwdContract.Model> modelProvider,
      Provider<ForgetPwdContract.View2> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.errorHandlerProvider = errorHandlerProvider;
  }

  @Override
  public Object get() {
    return buildPresenter();
  }

  /**
   * The presenter is constructed first and the error handler is set afterwards. Its constructor
   * must therefore not use errorHandler.
   */
  public ForgetPwdPresenter buildPresenter() {
    ForgetPwdPresenter instance = newInstance(modelProvider.get(), viewProvider.get());
    ForgetPwdPresenterInjector.injectErrorHandler(
        instance, errorHandlerProvider.get());
    return instance;
  }

  public static ForgetPwdPresenterFactory create(
      Provider<ForgetPwdContract.Model> modelProvider,
      Provider<ForgetPwdContract.View2> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider) {
    return new ForgetPwdPresenterFactory(modelProvider, viewProvider, errorHandlerProvider);
  }

  /**
   * Proxies {@link ForgetPwdPresenter#ForgetPwdPresenter(ForgetPwdContract.Model,
   * ForgetPwdContract.View2)}.
   */
  public static ForgetPwdPresenter newInstance(ForgetPwdContract.Model model, ForgetPwdContract.View2 rootView) {
    return new ForgetPwdPresenter(model, rootView);
  }
}
