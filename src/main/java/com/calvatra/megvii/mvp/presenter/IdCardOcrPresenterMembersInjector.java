/*
 * Writes the presenter's errorHandler and result fields directly; the factory calls both right
 * after construction, before handing the presenter out.
 */
package com.calvatra.megvii.mvp.presenter;

import com.alibaba.fastjson.JSONObject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class IdCardOcrPresenterMembersInjector {

  public static void injectErrorHandler(IdCardOcrPresenter instance, RxErrorHandler errorHandler) {
    instance.errorHandler = errorHandler;
  }

  public static void injectJsonObject(IdCardOcrPresenter instance, JSONObject result) {
    instance.result = result;
  }
}
