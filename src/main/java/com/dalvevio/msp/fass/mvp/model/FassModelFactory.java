/*
 * Supplies FassModel instances for injection. Each get or provideInstance call reads a
 * RepositoryManager from its provider and builds a new model with it. The static newInstance
 * builds a model from a manager the caller already holds, with no provider involved.
 */
package com.dalvevio.msp.fass.mvp.model;

import com.calvatra.arms.integration.RepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FassModelFactory implements Factory {
  private final Provider<RepositoryManager> repositoryManagerProvider;

  public FassModelFactory(Provider<RepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  @Override
  public Object get() {
    return provideInstance();
  }

  public FassModel provideInstance() {
    return newInstance(repositoryManagerProvider.get());
  }

  public static FassModelFactory create(Provider<RepositoryManager> repositoryManagerProvider) {
    return new FassModelFactory(repositoryManagerProvider);
  }

  public static FassModel newInstance(RepositoryManager repositoryManager) {
    return new FassModel(repositoryManager);
  }
}
