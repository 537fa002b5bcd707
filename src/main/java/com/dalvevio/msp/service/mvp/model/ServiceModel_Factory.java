/*
 * Dagger factory that builds a ServiceModel on demand. get asks the stored provider for a
 * RepositoryManager on every call and passes it to newInstance, so each call yields a new model.
 * The static create and newInstance let callers build the factory or the model directly.
 */
package com.dalvevio.msp.service.mvp.model;

import com.calvatra.arms.integration.RepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServiceModel_Factory implements Factory<ServiceModel> {
  private final Provider<RepositoryManager> repositoryManagerProvider;

  public ServiceModel_Factory(Provider<RepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  @Override
  public ServiceModel get() {
    return newInstance(repositoryManagerProvider.get());
  }

  public static ServiceModel_Factory create(
      Provider<RepositoryManager> repositoryManagerProvider) {
    return new ServiceModel_Factory(repositoryManagerProvider);
  }

  public static ServiceModel newInstance(RepositoryManager repositoryManager) {
    return new ServiceModel(repositoryManager);
  }
}
