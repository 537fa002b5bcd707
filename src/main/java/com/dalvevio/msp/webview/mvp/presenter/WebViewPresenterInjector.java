/*
 * Assigns the presenter's package-private error handler field after the presenter has been
 * constructed.
 */
package com.dalvevio.msp.webview.mvp.presenter;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class WebViewPresenterInjector {
  public static void injectErrorHandler(WebViewPresenter presenter, RxErrorHandler errorHandler) {
    presenter.errorHandler = errorHandler;
  }
}
