/*
 * Builds MinePresenter instances from three providers. The model and view go to the constructor,
 * and the error handler is set on the field afterwards.
 */
package com.dalvevio.msp.mine.mvp.presenter;

import com.dalvevio.msp.mine.mvp.contract.MineContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MinePresenter_Factory implements Factory<MinePresenter> {
  private final Provider<MineContract.MineContractModel> modelProvider;

  private final Provider<MineContract.MineContractView> viewProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  public MinePresenter_Factory(Provider<MineContract.MineContractModel> modelProvider,
      Provider<MineContract.MineContractView> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.errorHandlerProvider = errorHandlerProvider;
  }

  @Override
  public MinePresenter get() {
    // Each call to get asks the providers again and creates a new presenter; the handler is set
    // only after construction, so it is null inside the constructor.
    MinePresenter instance = newInstance(modelProvider.get(), viewProvider.get());
    MinePresenter_MembersInjector.injectErrorHandler(instance, errorHandlerProvider.get());
    return instance;
  }

  // Only stores the providers; nothing is resolved until get is called.
  public static MinePresenter_Factory create(Provider<MineContract.MineContractModel> modelProvider,
      Provider<MineContract.MineContractView> viewProvider, Provider<RxErrorHandler> errorHandlerProvider) {
    return new MinePresenter_Factory(modelProvider, viewProvider, errorHandlerProvider);
  }

  public static MinePresenter newInstance(MineContract.MineContractModel model, MineContract.MineContractView rootView) {
    return new MinePresenter(model, rootView);
  }
}
