/*
 * Builds ModifyPwdPresenter instances for Dagger. The presenter's constructor takes the model and
 * view, and the error handler is assigned afterwards as a field. Each get() call fetches a model
 * and view from their providers and constructs the presenter through newInstance. It then hands
 * the RxErrorHandler to ModifyPwdPresenter_MembersInjector before returning, so a presenter from
 * get() already has its errorHandler assigned.
 */
package com.dalvevio.msp.mine.mvp.presenter;

import com.dalvevio.msp.mine.mvp.contract.ModifyPwdContract;
import dagger.internal.Factory;
import javax.inject.Provider;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class ModifyPwdPresenterFactory implements Factory<ModifyPwdPresenter> {
  private final Provider<ModifyPwdContract.ModifyPwdContractModel> modelProvider;

  private final Provider<ModifyPwdContract.ModifyPwdContractView> viewProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  public ModifyPwdPresenterFactory(Provider<ModifyPwdContract.ModifyPwdContractModel> modelProvider,
      Provider<ModifyPwdContract.ModifyPwdContractView> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.errorHandlerProvider = errorHandlerProvider;
  }

  @Override
  public ModifyPwdPresenter get() {
    ModifyPwdPresenter instance = newInstance(modelProvider.get(), viewProvider.get());
    ModifyPwdPresenter_MembersInjector.injectErrorHandler(instance, errorHandlerProvider.get());
    return instance;
  }

  /**
   * Only stores the three providers, so nothing is resolved until get() runs.
   */
  public static ModifyPwdPresenterFactory create(
      Provider<ModifyPwdContract.ModifyPwdContractModel> modelProvider,
      Provider<ModifyPwdContract.ModifyPwdContractView> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider) {
    return new ModifyPwdPresenterFactory(modelProvider, viewProvider, errorHandlerProvider);
  }

  /**
   * Constructs the presenter without field injection; a presenter built here alone has no
   * errorHandler until injectErrorHandler is called on it.
   */
  public static ModifyPwdPresenter newInstance(ModifyPwdContract.ModifyPwdContractModel model,
      ModifyPwdContract.ModifyPwdContractView view) {
    return new ModifyPwdPresenter(model, view);
  }
}
