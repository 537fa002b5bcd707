package com.dalvevio.msp.webview.mvp.presenter;

import com.dalvevio.msp.webview.mvp.contract.WebViewContract;

import f.a.b_2;
import javax.a.a_2;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Each get() call builds a new presenter and reads all three providers again.
 */
public final class WebViewPresenterFactory implements b_2 {
  private final a_2<WebViewContract.WebViewContractModel> modelProvider;

  private final a_2<WebViewContract.WebViewContractView> viewProvider;

  private final a_2<RxErrorHandler> errorHandlerProvider;

  public WebViewPresenterFactory(a_2<WebViewContract.WebViewContractModel> modelProvider,
      a_2<WebViewContract.WebViewContractView> viewProvider, a_2<RxErrorHandler> errorHandlerProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.errorHandlerProvider = errorHandlerProvider;
  }

  @Override
  public Object get() {
    return createPresenter();
  }

  public WebViewPresenter createPresenter() {
    // The error handler is set only after construction, so the presenter constructor must not use
    // errorHandler.
    WebViewPresenter instance = newInstance(modelProvider.get(), viewProvider.get());
    // Field injection goes through the injector because errorHandler is a package-private field,
    // not a constructor argument.
    WebViewPresenterInjector.injectErrorHandler(instance, errorHandlerProvider.get());
    return instance;
  }

  public static WebViewPresenterFactory create(a_2<WebViewContract.WebViewContractModel> modelProvider,
      a_2<WebViewContract.WebViewContractView> viewProvider, a_2<RxErrorHandler> errorHandlerProvider) {
    return new WebViewPresenterFactory(modelProvider, viewProvider, errorHandlerProvider);
  }

  public static WebViewPresenter newInstance(WebViewContract.WebViewContractModel model,
      WebViewContract.WebViewContractView rootView) {
    return new WebViewPresenter(model, rootView);
  }
}
