/*
 * Sets the presenter's error handler field directly, so that field must be visible within this
 * package.
 */
package com.dalvevio.msp.login.mvp.presenter;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class LoginPresenterInjector {
  public static void injectErrorHandler(LoginPresenter instance, RxErrorHandler mErrorHandler) {
    instance.errorHandler = mErrorHandler;
  }
}
