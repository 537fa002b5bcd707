/*
 * Builds VisitorRegisterModel instances for Dagger. get() reads a RepositoryManager from the held
 * provider each time and passes it to newInstance, so no model is shared between calls. create is
 * the static way to wrap a provider in this factory.
 */
package com.dalvevio.msp.login.mvp.model;

import com.calvatra.arms.integration.RepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VisitorRegisterModelFactory implements Factory<VisitorRegisterModel> {
  private final Provider<RepositoryManager> repositoryManagerProvider;

  public VisitorRegisterModelFactory(Provider<RepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  @Override
  public VisitorRegisterModel get() {
    return newInstance(repositoryManagerProvider.get());
  }

  public static VisitorRegisterModelFactory create(
      Provider<RepositoryManager> repositoryManagerProvider) {
    return new VisitorRegisterModelFactory(repositoryManagerProvider);
  }

  public static VisitorRegisterModel newInstance(RepositoryManager repositoryManager) {
    return new VisitorRegisterModel(repositoryManager);
  }
}
