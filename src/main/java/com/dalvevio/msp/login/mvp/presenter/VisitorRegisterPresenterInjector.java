/*
 * Assigns the error handler to the presenter's field directly, so that field must be visible
 * inside this package.
 */
package com.dalvevio.msp.login.mvp.presenter;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class VisitorRegisterPresenterInjector {
  public static void injectErrorHandler(
      VisitorRegisterPresenter instance, RxErrorHandler errorHandler) {
    instance.errorHandler = errorHandler;
  }
}
