/*
 * Sets MinePresenter's package-private errorHandler field directly, which works because both
 * classes share a package.
 */
package com.dalvevio.msp.mine.mvp.presenter;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class MinePresenter_MembersInjector {

  public static void injectErrorHandler(MinePresenter instance, RxErrorHandler errorHandler) {
    instance.errorHandler = errorHandler;
  }
}
