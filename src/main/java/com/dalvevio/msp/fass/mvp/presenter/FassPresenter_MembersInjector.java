/*
 * Sets errorHandler on an already-built FassPresenter by writing its package-visible field
 * directly.
 */
package com.dalvevio.msp.fass.mvp.presenter;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class FassPresenter_MembersInjector {
  public static void injectErrorHandler(FassPresenter instance, RxErrorHandler errorHandler) {
    instance.errorHandler = errorHandler;
  }
}
