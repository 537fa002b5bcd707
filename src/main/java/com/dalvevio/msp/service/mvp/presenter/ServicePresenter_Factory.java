/*
 * Dagger factory for ServicePresenter. get builds the presenter from the model and view providers
 * through the constructor. Only then does it inject the RxErrorHandler field through
 * ServicePresenter_MembersInjector, so the presenter has no handler while it is being constructed.
 * Each get call asks every provider again and returns a new instance.
 */
package com.dalvevio.msp.service.mvp.presenter;

import com.dalvevio.msp.service.mvp.contract.ServiceContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class ServicePresenter_Factory implements Factory<ServicePresenter> {
  private final Provider<ServiceContract.Model> modelProvider;

  private final Provider<ServiceContract.View> viewProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  public ServicePresenter_Factory(
      Provider<ServiceContract.Model> modelProvider,
      Provider<ServiceContract.View> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.errorHandlerProvider = errorHandlerProvider;
  }

  @Override
  public ServicePresenter get() {
    ServicePresenter instance = newInstance(modelProvider.get(), viewProvider.get());
    // Field injection has to follow construction because errorHandler is not a constructor
    // parameter; without this step the field is null when loadServices subscribes.
    ServicePresenter_MembersInjector.injectErrorHandler(instance, errorHandlerProvider.get());
    return instance;
  }

  public static ServicePresenter_Factory create(
      Provider<ServiceContract.Model> modelProvider,
      Provider<ServiceContract.View> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider) {
    return new ServicePresenter_Factory(modelProvider, viewProvider, errorHandlerProvider);
  }

  public static ServicePresenter newInstance(
      ServiceContract.Model model, ServiceContract.View view) {
    return new ServicePresenter(model, view);
  }
}
