/*
 * Assigns the presenter's package-private errorHandler field directly; it must run after
 * construction.
 */
package com.dalvevio.msp.commonsdk.mvp.presenter;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class ActInjectorPresenter_MembersInjector {
  public static void injectErrorHandler(ActInjectorPresenter instance, RxErrorHandler errorHandler) {
    instance.errorHandler = errorHandler;
  }
}
