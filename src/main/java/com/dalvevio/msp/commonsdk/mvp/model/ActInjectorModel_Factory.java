/*
 * Dagger Factory that builds a new ActInjectorModel on each get() call, taking the
 * RepositoryManager from its provider at that moment rather than when the factory is built.
 */
package com.dalvevio.msp.commonsdk.mvp.model;

import com.calvatra.arms.integration.RepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ActInjectorModel_Factory implements Factory<ActInjectorModel> {
  private final Provider<RepositoryManager> repositoryManagerProvider;

  public ActInjectorModel_Factory(Provider<RepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  @Override
  public ActInjectorModel get() {
    // The provider is read on every call and nothing is cached here, so two get() calls return two
    // distinct models.
    return newInstance(repositoryManagerProvider.get());
  }

  public static ActInjectorModel_Factory create(Provider<RepositoryManager> repositoryManagerProvider) {
    return new ActInjectorModel_Factory(repositoryManagerProvider);
  }

  public static ActInjectorModel newInstance(RepositoryManager repositoryManager) {
    return new ActInjectorModel(repositoryManager);
  }
}
