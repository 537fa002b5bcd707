/*
 * Creates LoginPresenter objects on demand. get() calls buildPresenter(), which gets the model and
 * view from their providers, builds the presenter through newInstance, and then sets its error
 * handler with LoginPresenterInjector. Each get() returns a new presenter, because no instance is
 * stored.
 */
package com.dalvevio.msp.login.mvp.presenter;

import com.dalvevio.msp.login.mvp.contract.LoginContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class LoginPresenterFactory implements Factory<LoginPresenter> {
  private final Provider<LoginContract.Model> modelProvider;

  private final Provider<LoginContract.View> viewProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  public LoginPresenterFactory(
      Provider<LoginContract.Model> modelProvider,
      Provider<LoginContract.View> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.errorHandlerProvider = errorHandlerProvider;
  }

  @Override
  public LoginPresenter get() {
    return buildPresenter();
  }

  public LoginPresenter buildPresenter() {
    LoginPresenter instance = newInstance(modelProvider.get(), viewProvider.get());
    // This runs after construction, so the presenter's constructor never sees an error handler.
    LoginPresenterInjector.injectErrorHandler(instance, errorHandlerProvider.get());
    return instance;
  }

  public static LoginPresenterFactory create(
      Provider<LoginContract.Model> modelProvider,
      Provider<LoginContract.View> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider) {
    // Only wraps the constructor; the providers are stored and not called until get().
    return new LoginPresenterFactory(modelProvider, viewProvider, errorHandlerProvider);
  }

  /**
   * Proxies {@link LoginPresenter#LoginPresenter(LoginContract.Model, LoginContract.View)}.
   */
  public static LoginPresenter newInstance(LoginContract.Model model, LoginContract.View rootView) {
    return new LoginPresenter(model, rootView);
  }
}
