/*
 * Assigns the error handler straight into ServicePresenter's package-private field once the
 * presenter has been constructed.
 */
package com.dalvevio.msp.service.mvp.presenter;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class ServicePresenter_MembersInjector {
  public static void injectErrorHandler(
      ServicePresenter instance, RxErrorHandler errorHandler) {
    instance.errorHandler = errorHandler;
  }
}
