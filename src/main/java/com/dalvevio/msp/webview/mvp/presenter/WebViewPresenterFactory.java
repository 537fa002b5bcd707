/*
 * Builds WebViewPresenter instances for dependency injection. createPresenter takes a model and
 * view from their providers, runs the constructor, then assigns the error handler through
 * WebViewPresenterInjector; the handler is not a constructor argument, so it exists only after
 * that second step. Each get call repeats the whole sequence and returns a new presenter.
 */
package com.dalvevio.msp.webview.mvp.presenter;

import com.dalvevio.msp.webview.mvp.contract.WebViewContract;

import dagger.internal.Factory;
import javax.inject.Provider;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class WebViewPresenterFactory implements Factory {
  private final Provider<WebViewContract.WebViewContractModel> modelProvider;

  private final Provider<WebViewContract.WebViewContractView> viewProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  public WebViewPresenterFactory(Provider<WebViewContract.WebViewContractModel> modelProvider,
      Provider<WebViewContract.WebViewContractView> viewProvider, Provider<RxErrorHandler> errorHandlerProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.errorHandlerProvider = errorHandlerProvider;
  }

  @Override
  public Object get() {
    return createPresenter();
  }

  public WebViewPresenter createPresenter() {
    WebViewPresenter instance = newInstance(modelProvider.get(), viewProvider.get());
    WebViewPresenterInjector.injectErrorHandler(instance, errorHandlerProvider.get());
    return instance;
  }

  public static WebViewPresenterFactory create(Provider<WebViewContract.WebViewContractModel> modelProvider,
      Provider<WebViewContract.WebViewContractView> viewProvider, Provider<RxErrorHandler> errorHandlerProvider) {
    return new WebViewPresenterFactory(modelProvider, viewProvider, errorHandlerProvider);
  }

  public static WebViewPresenter newInstance(WebViewContract.WebViewContractModel model,
      WebViewContract.WebViewContractView rootView) {
    // Skips the error handler; a presenter made only here keeps a null errorHandler unless the
    // injector is called afterwards.
    return new WebViewPresenter(model, rootView);
  }
}
