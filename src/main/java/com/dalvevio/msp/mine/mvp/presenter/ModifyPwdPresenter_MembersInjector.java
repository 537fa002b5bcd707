/*
 * Writes the RxErrorHandler straight into ModifyPwdPresenter's errorHandler field;
 * ModifyPwdPresenterFactory.get calls it right after construction.
 */
package com.dalvevio.msp.mine.mvp.presenter;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class ModifyPwdPresenter_MembersInjector {
  public static void injectErrorHandler(
      ModifyPwdPresenter instance, RxErrorHandler errorHandler) {
    instance.errorHandler = errorHandler;
  }
}
