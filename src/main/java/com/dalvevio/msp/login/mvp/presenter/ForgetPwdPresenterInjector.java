/*
 * Writes the error handler straight into the presenter's field, which must stay visible to this
 * package.
 */
package com.dalvevio.msp.login.mvp.presenter;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class ForgetPwdPresenterInjector {
  public static void injectErrorHandler(ForgetPwdPresenter instance, RxErrorHandler errorHandler) {
    instance.errorHandler = errorHandler;
  }
}
