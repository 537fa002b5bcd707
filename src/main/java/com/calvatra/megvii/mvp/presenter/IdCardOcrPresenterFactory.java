/*
 * Builds IdCardOcrPresenter instances. The model and view providers feed the constructor, and then
 * the error handler and JSON object are set on the presenter's fields through
 * IdCardOcrPresenterMembersInjector. Each get() pulls a fresh value from every provider.
 */
package com.calvatra.megvii.mvp.presenter;

import com.alibaba.fastjson.JSONObject;
import com.calvatra.megvii.mvp.contract.IdCardOcrContract;

import dagger.internal.Factory;
import javax.inject.Provider;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class IdCardOcrPresenterFactory implements Factory<IdCardOcrPresenter> {
  private Provider<IdCardOcrContract.IdCardOcrModelContract> modelProvider;

  private Provider<IdCardOcrContract.IdCardOcrViewContract> viewProvider;

  private Provider<RxErrorHandler> errorHandlerProvider;

  private Provider<JSONObject> jsonProvider;

  public IdCardOcrPresenterFactory(Provider<IdCardOcrContract.IdCardOcrModelContract> modelProvider,
      Provider<IdCardOcrContract.IdCardOcrViewContract> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider, Provider<JSONObject> jsonProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.jsonProvider = jsonProvider;
  }

  @Override
  public IdCardOcrPresenter get() {
    // At this point the presenter's field-injected members are still unset; the next two calls
    // fill them in, so the constructor cannot rely on them.
    IdCardOcrPresenter instance = newInstance(modelProvider.get(), viewProvider.get());
    IdCardOcrPresenterMembersInjector.injectErrorHandler(instance, errorHandlerProvider.get());
    IdCardOcrPresenterMembersInjector.injectJsonObject(instance, jsonProvider.get());
    return instance;
  }

  /**
   * Does constructor injection only, so a presenter obtained this way keeps errorHandler and
   * result unset.
   */
  public static IdCardOcrPresenter newInstance(IdCardOcrContract.IdCardOcrModelContract model, IdCardOcrContract.IdCardOcrViewContract view) {
    return new IdCardOcrPresenter(model, view);
  }
}
