/*
 * Sets the package-visible errorHandler field of a presenter that has already been built; the
 * presenter factory calls it right after construction.
 */
package com.dalvevio.msp.wxapi;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class WXEntryPresenterInjector {
  public static void injectErrorHandler(WXEntryPresenter instance, RxErrorHandler errorHandler) {
    instance.errorHandler = errorHandler;
  }
}
