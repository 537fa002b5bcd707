package com.dalvevio.msp.wxapi;

import f.a.b_2;
import javax.a.a_2;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

@SuppressWarnings("WeakerAccess")
public final class WXEntryPresenterFactory implements b_2<WXEntryPresenter> {
  private final a_2<WXEntryContract.Model> modelProvider;

  private final a_2<WXEntryContract.View2> viewProvider;

  private final a_2<RxErrorHandler> errorHandlerProvider;

  public WXEntryPresenterFactory(a_2<WXEntryContract.Model> modelProvider,
      a_2<WXEntryContract.View2> viewProvider, a_2<RxErrorHandler> errorHandlerProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.errorHandlerProvider = errorHandlerProvider;
  }

  @Override
  public WXEntryPresenter get() {
    return providePresenter();
  }

  public WXEntryPresenter providePresenter() {
    WXEntryPresenter instance = providePresenter(modelProvider.get(), viewProvider.get());
    WXEntryPresenterInjector.injectErrorHandler(instance, errorHandlerProvider.get());
    return instance;
  }

  public static WXEntryPresenterFactory create(a_2<WXEntryContract.Model> modelProvider,
      a_2<WXEntryContract.View2> viewProvider, a_2<RxErrorHandler> errorHandlerProvider) {
    return new WXEntryPresenterFactory(modelProvider, viewProvider, errorHandlerProvider);
  }

  public static WXEntryPresenter providePresenter(WXEntryContract.Model model,
      WXEntryContract.View2 view) {
    return new WXEntryPresenter(model, view);
  }
}
