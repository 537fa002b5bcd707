/*
 * Assigns the error handler and the result JSON object straight into a presenter's fields after
 * construction, so neither is set while its constructor runs.
 */
package com.calvatra.megvii.mvp.presenter;

import com.alibaba.fastjson.JSONObject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class BankCardOcrPresenterMembersInjector {

  public static void injectErrorHandler(BankCardOcrPresenter instance,
      RxErrorHandler errorHandler) {
    instance.errorHandler = errorHandler;
  }

  public static void injectJsonObject(BankCardOcrPresenter instance, JSONObject result) {
    instance.result = result;
  }
}
