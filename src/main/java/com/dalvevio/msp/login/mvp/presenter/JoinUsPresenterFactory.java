/*
 * Builds JoinUsPresenter objects. buildPresenter() takes a model and a view from their providers,
 * passes both to the constructor through newInstance, and then sets the error handler through
 * JoinUsPresenterInjector. No instance is kept, so every call makes a new presenter and asks each
 * provider once.
 */
package com.dalvevio.msp.login.mvp.presenter;

import com.dalvevio.msp.login.mvp.contract.JoinUsContract;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class JoinUsPresenterFactory implements f.a.b_2 {
  private final Provider<JoinUsContract.JoinUsModel2> modelProvider;

  private final Provider<JoinUsContract.JoinUsView> viewProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  public JoinUsPresenterFactory(
      Provider<JoinUsContract.JoinUsModel2> modelProvider,
      Provider<JoinUsContract.JoinUsView> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.errorHandlerProvider = errorHandlerProvider;
  }

  @Override
  public Object get() {
    return buildPresenter();
  }

  public JoinUsPresenter buildPresenter() {
    // Construction comes first and the error handler is set after it, so the constructor sees that
    // field as null.
    JoinUsPresenter instance = newInstance(modelProvider.get(), viewProvider.get());
    JoinUsPresenterInjector.injectErrorHandler(
        instance, errorHandlerProvider.get());
    return instance;
  }

  public static JoinUsPresenterFactory create(
      Provider<JoinUsContract.JoinUsModel2> modelProvider,
      Provider<JoinUsContract.JoinUsView> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider) {
    return new JoinUsPresenterFactory(modelProvider, viewProvider, errorHandlerProvider);
  }

  /**
   * Proxies {@link JoinUsPresenter#JoinUsPresenter(JoinUsContract.JoinUsModel2,
   * JoinUsContract.JoinUsView)}.
   */
  public static JoinUsPresenter newInstance(JoinUsContract.JoinUsModel2 model, JoinUsContract.JoinUsView rootView) {
    return new JoinUsPresenter(model, rootView);
  }
}
