/*
 * Creates LivenessPreparePresenter instances. get() builds the presenter from the model and view
 * providers, then sets errorHandler and resultJson through
 * LivenessPreparePresenterMembersInjector. The presenter's constructor already reads the view's
 * context and builds its HttpUtil, so the view provider must return a view whose getContext works
 * at that point.
 */
package com.calvatra.megvii.mvp.presenter;

import com.alibaba.fastjson.JSONObject;
import com.calvatra.megvii.mvp.contract.LivenessPrepareContract;

import dagger.internal.Factory;
import javax.inject.Provider;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class LivenessPreparePresenterFactory implements Factory<LivenessPreparePresenter> {
  private final Provider<LivenessPrepareContract.LivenessPrepareModelContract> modelProvider;

  private final Provider<LivenessPrepareContract.LivenessPrepareViewContract> viewProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  private final Provider<JSONObject> jsonProvider;

  public LivenessPreparePresenterFactory(
      Provider<LivenessPrepareContract.LivenessPrepareModelContract> modelProvider,
      Provider<LivenessPrepareContract.LivenessPrepareViewContract> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider,
      Provider<JSONObject> jsonProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.jsonProvider = jsonProvider;
  }

  @Override
  public LivenessPreparePresenter get() {
    // resultJson is still null while the constructor runs; only the injection on the next lines
    // makes it available to the presenter's callbacks.
    LivenessPreparePresenter instance = newInstance(modelProvider.get(), viewProvider.get());
    LivenessPreparePresenterMembersInjector.injectErrorHandler(instance, errorHandlerProvider.get());
    LivenessPreparePresenterMembersInjector.injectJsonObject(instance, jsonProvider.get());
    return instance;
  }

  public static LivenessPreparePresenterFactory create(
      Provider<LivenessPrepareContract.LivenessPrepareModelContract> modelProvider,
      Provider<LivenessPrepareContract.LivenessPrepareViewContract> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider,
      Provider<JSONObject> jsonProvider) {
    // Equivalent to calling the constructor directly.
    return new LivenessPreparePresenterFactory(modelProvider, viewProvider, errorHandlerProvider, jsonProvider);
  }

  /**
   * Does constructor injection only, so a presenter made here keeps errorHandler and resultJson
   * null, and its permission-failure and error-dialog paths would then fail on resultJson.
   */
  public static LivenessPreparePresenter newInstance(LivenessPrepareContract.LivenessPrepareModelContract model,
      LivenessPrepareContract.LivenessPrepareViewContract view) {
    return new LivenessPreparePresenter(model, view);
  }
}
