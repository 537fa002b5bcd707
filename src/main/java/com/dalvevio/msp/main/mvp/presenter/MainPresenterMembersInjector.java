/*
 * Sets MainPresenter's package-private errorHandler field after the presenter has been
 * constructed.
 */
package com.dalvevio.msp.main.mvp.presenter;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class MainPresenterMembersInjector {
  public static void injectErrorHandler(MainPresenter instance, RxErrorHandler errorHandler) {
    instance.errorHandler = errorHandler;
  }
}
