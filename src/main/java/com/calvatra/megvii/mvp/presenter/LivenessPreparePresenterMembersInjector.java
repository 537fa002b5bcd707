/*
 * Writes errorHandler and resultJson directly into a presenter; the factory calls both right after
 * construction, and the presenter's destroy later sets them back to null.
 */
package com.calvatra.megvii.mvp.presenter;

import com.alibaba.fastjson.JSONObject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class LivenessPreparePresenterMembersInjector {

  public static void injectErrorHandler(LivenessPreparePresenter instance, RxErrorHandler errorHandler) {
    instance.errorHandler = errorHandler;
  }

  public static void injectJsonObject(LivenessPreparePresenter instance, JSONObject resultJson) {
    instance.resultJson = resultJson;
  }
}
