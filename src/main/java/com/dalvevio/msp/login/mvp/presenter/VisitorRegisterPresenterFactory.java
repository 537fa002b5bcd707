/*
 * Produces VisitorRegisterPresenter objects. buildPresenter(), reached through get(), asks the
 * model and view providers for values, passes them to the constructor by way of newInstance, and
 * then sets the error handler with VisitorRegisterPresenterInjector. A new presenter comes back on
 * every call, and each provider is asked once per call.
 */
package com.dalvevio.msp.login.mvp.presenter;

import com.dalvevio.msp.login.mvp.contract.VisitorRegisterContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class VisitorRegisterPresenterFactory implements Factory<VisitorRegisterPresenter> {
  private final Provider<VisitorRegisterContract.Model> modelProvider;

  private final Provider<VisitorRegisterContract.View> viewProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  public VisitorRegisterPresenterFactory(
      Provider<VisitorRegisterContract.Model> modelProvider,
      Provider<VisitorRegisterContract.View> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.errorHandlerProvider = errorHandlerProvider;
  }

  @Override
  public VisitorRegisterPresenter get() {
    return buildPresenter();
  }

  public VisitorRegisterPresenter buildPresenter() {
    // The model and view are fetched in argument order, first the model and then the view.
    VisitorRegisterPresenter instance =
        newInstance(modelProvider.get(), viewProvider.get());
    // The error handler is set after the constructor has run, so it stays null for the whole
    // constructor.
    VisitorRegisterPresenterInjector.injectErrorHandler(
        instance, errorHandlerProvider.get());
    return instance;
  }

  public static VisitorRegisterPresenterFactory create(
      Provider<VisitorRegisterContract.Model> modelProvider,
      Provider<VisitorRegisterContract.View> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider) {
    // Just wraps the constructor; no provider is called until get().
    return new VisitorRegisterPresenterFactory(modelProvider, viewProvider, errorHandlerProvider);
  }

  /**
   * Proxies {@link VisitorRegisterPresenter#VisitorRegisterPresenter(VisitorRegisterContract.Model,
   * VisitorRegisterContract.View)}.
   */
  public static VisitorRegisterPresenter newInstance(VisitorRegisterContract.Model model, VisitorRegisterContract.View rootView) {
    return new VisitorRegisterPresenter(model, rootView);
  }
}
