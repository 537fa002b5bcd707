/*
 * Assigns the error handler to the presenter's package-level field, the step that
 * WXEntryPresenterFactory runs right after construction.
 */
package com.dalvevio.msp.uat.wxapi;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class WXEntryPresenterInjector {
  public static void injectErrorHandler(WXEntryPresenter instance, RxErrorHandler errorHandler) {
    instance.errorHandler = errorHandler;
  }
}
