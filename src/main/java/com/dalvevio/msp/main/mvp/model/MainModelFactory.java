/*
 * Creates MainModel instances from a repository-manager provider. Every get reads the provider and
 * builds a new model. Sharing one instance is left to the caller, as MainComponentImpl does with
 * DoubleCheck.
 */
package com.dalvevio.msp.main.mvp.model;

import com.calvatra.arms.integration.RepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainModelFactory implements Factory<MainModel> {
  private final Provider<RepositoryManager> repositoryManagerProvider;

  public MainModelFactory(Provider<RepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  @Override
  public MainModel get() {
    return createMainModel();
  }

  public MainModel createMainModel() {
    return provideMainModel(repositoryManagerProvider.get());
  }

  public static MainModelFactory create(Provider<RepositoryManager> repositoryManagerProvider) {
    return new MainModelFactory(repositoryManagerProvider);
  }

  /**
   * Static entry point that builds a model from a ready manager without going through a provider.
   */
  public static MainModel provideMainModel(RepositoryManager repositoryManager) {
    return new MainModel(repositoryManager);
  }
}
