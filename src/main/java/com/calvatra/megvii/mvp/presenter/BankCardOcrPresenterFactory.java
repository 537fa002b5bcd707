/*
 * Builds BankCardOcrPresenter instances from four providers. The model and view are passed to the
 * constructor, and then the error handler and JSON object are written into the presenter's fields
 * through BankCardOcrPresenterMembersInjector. Every get() call asks each provider again, so each
 * presenter receives whatever those providers return at that moment.
 */
package com.calvatra.megvii.mvp.presenter;

import com.alibaba.fastjson.JSONObject;
import com.calvatra.megvii.mvp.contract.BankCardOcrContract;

import dagger.internal.Factory;
import javax.inject.Provider;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class BankCardOcrPresenterFactory implements Factory<BankCardOcrPresenter> {
  private final Provider<BankCardOcrContract.BankCardOcrModelContract> modelProvider;

  private final Provider<BankCardOcrContract.BankCardOcrViewContract> viewProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  private final Provider<JSONObject> jsonProvider;

  public BankCardOcrPresenterFactory(
      Provider<BankCardOcrContract.BankCardOcrModelContract> modelProvider,
      Provider<BankCardOcrContract.BankCardOcrViewContract> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider,
      Provider<JSONObject> jsonProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.jsonProvider = jsonProvider;
  }

  @Override
  public BankCardOcrPresenter get() {
    // Constructor injection has to finish first, because the injector writes into the object that
    // newInstance returns. Until the next two calls run, errorHandler and result are still unset,
    // so nothing in the presenter's constructor can use them.
    BankCardOcrPresenter instance = newInstance(modelProvider.get(), viewProvider.get());
    BankCardOcrPresenterMembersInjector.injectErrorHandler(instance, errorHandlerProvider.get());
    BankCardOcrPresenterMembersInjector.injectJsonObject(instance, jsonProvider.get());
    return instance;
  }

  public static BankCardOcrPresenterFactory create(
      Provider<BankCardOcrContract.BankCardOcrModelContract> modelProvider,
      Provider<BankCardOcrContract.BankCardOcrViewContract> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider,
      Provider<JSONObject> jsonProvider) {
    // Gives the same result as calling the constructor directly; it only offers a static entry
    // point.
    return new BankCardOcrPresenterFactory(modelProvider, viewProvider, errorHandlerProvider, jsonProvider);
  }

  public static BankCardOcrPresenter newInstance(BankCardOcrContract.BankCardOcrModelContract model,
      BankCardOcrContract.BankCardOcrViewContract view) {
    return new BankCardOcrPresenter(model, view);
  }
}
