/*
 * Dagger Factory that builds a new FrgInjectorModel on each get() call, taking the
 * RepositoryManager from its provider at that moment rather than when the factory is built.
 */
package com.dalvevio.msp.commonsdk.mvp.model;

import com.calvatra.arms.integration.RepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FrgInjectorModel_Factory implements Factory<FrgInjectorModel> {
  private final Provider<RepositoryManager> repositoryManagerProvider;

  public FrgInjectorModel_Factory(Provider<RepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  @Override
  public FrgInjectorModel get() {
    // The provider is read on every call and nothing is cached here, so two get() calls return two
    // distinct models.
    return newInstance(repositoryManagerProvider.get());
  }

  public static FrgInjectorModel_Factory create(Provider<RepositoryManager> repositoryManagerProvider) {
    return new FrgInjectorModel_Factory(repositoryManagerProvider);
  }

  public static FrgInjectorModel newInstance(RepositoryManager repositoryManager) {
    return new FrgInjectorModel(repositoryManager);
  }
}
