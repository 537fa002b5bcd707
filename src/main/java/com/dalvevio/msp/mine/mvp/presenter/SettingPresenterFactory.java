/*
 * Builds SettingPresenter instances for Dagger in two steps. Each get() takes the model and view
 * from their providers and passes them to the constructor through newInstance. It then assigns the
 * RxErrorHandler through SettingPresenter_MembersInjector. The returned presenter therefore has
 * its errorHandler set, while one made through newInstance alone does not.
 */
package com.dalvevio.msp.mine.mvp.presenter;

import com.dalvevio.msp.mine.mvp.contract.SettingContract;
import dagger.internal.Factory;
import javax.inject.Provider;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class SettingPresenterFactory implements Factory<SettingPresenter> {
  private final Provider<SettingContract.SettingContractModel> modelProvider;

  private final Provider<SettingContract.SettingContractView> viewProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  public SettingPresenterFactory(Provider<SettingContract.SettingContractModel> modelProvider,
      Provider<SettingContract.SettingContractView> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.errorHandlerProvider = errorHandlerProvider;
  }

  @Override
  public SettingPresenter get() {
    SettingPresenter instance = newInstance(modelProvider.get(), viewProvider.get());
    SettingPresenter_MembersInjector.injectErrorHandler(instance, errorHandlerProvider.get());
    return instance;
  }

  /**
   * Only keeps the providers; their get() methods are first called when this factory's get() runs.
   */
  public static SettingPresenterFactory create(
      Provider<SettingContract.SettingContractModel> modelProvider,
      Provider<SettingContract.SettingContractView> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider) {
    return new SettingPresenterFactory(modelProvider, viewProvider, errorHandlerProvider);
  }

  public static SettingPresenter newInstance(SettingContract.SettingContractModel model,
      SettingContract.SettingContractView view) {
    return new SettingPresenter(model, view);
  }
}
