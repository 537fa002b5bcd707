/*
 * Assembles WXEntryPresenter from three providers. get constructs the presenter from a model and a
 * view, then injects the error handler through WXEntryPresenter_MembersInjector, so the field is
 * set before get returns. Each call pulls fresh values from the providers and builds a new
 * presenter.
 */
package com.dalvevio.msp.dat.wxapi;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class WXEntryPresenter_Factory implements f.a.b_2 {
  private final javax.a.a_2<WXEntryContract.Model> modelProvider;

  private final javax.a.a_2<WXEntryContract.View> rootViewProvider;

  private final javax.a.a_2<RxErrorHandler> errorHandlerProvider;

  public WXEntryPresenter_Factory(
      javax.a.a_2<WXEntryContract.Model> modelProvider,
      javax.a.a_2<WXEntryContract.View> rootViewProvider,
      javax.a.a_2<RxErrorHandler> errorHandlerProvider) {
    this.modelProvider = modelProvider;
    this.rootViewProvider = rootViewProvider;
    this.errorHandlerProvider = errorHandlerProvider;
  }

  @Override
  public WXEntryPresenter get() {
    // The handler is not a constructor argument, so it can only be set after construction; a
    // presenter built by newWXEntryPresenter alone has a null errorHandler.
    WXEntryPresenter instance =
        newWXEntryPresenter(modelProvider.get(), rootViewProvider.get());
    WXEntryPresenter_MembersInjector.injectErrorHandler(instance, errorHandlerProvider.get());
    return instance;
  }

  public static WXEntryPresenter_Factory create(
      javax.a.a_2<WXEntryContract.Model> modelProvider,
      javax.a.a_2<WXEntryContract.View> rootViewProvider,
      javax.a.a_2<RxErrorHandler> errorHandlerProvider) {
    return new WXEntryPresenter_Factory(modelProvider, rootViewProvider, errorHandlerProvider);
  }

  public static WXEntryPresenter newWXEntryPresenter(
      WXEntryContract.Model model, WXEntryContract.View rootView) {
    return new WXEntryPresenter(model, rootView);
  }
}
