/*
 * Sets WXEntryPresenter's package-private errorHandler field directly, as the presenter factory
 * does right after constructing the presenter.
 */
package com.dalvevio.msp.dat.wxapi;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class WXEntryPresenter_MembersInjector {
  public static void injectErrorHandler(
      WXEntryPresenter instance, RxErrorHandler errorHandler) {
    instance.errorHandler = errorHandler;
  }
}
