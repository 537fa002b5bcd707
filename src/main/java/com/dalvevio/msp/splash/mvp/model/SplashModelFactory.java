/*
 * Creates SplashModel instances for injection: each get pulls a RepositoryManager from the
 * supplied provider and builds a new model. create and newSplashModel are static entry points for
 * the component and for direct construction.
 */
package com.dalvevio.msp.splash.mvp.model;

import com.calvatra.arms.integration.RepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SplashModelFactory implements Factory<SplashModel> {
  private final Provider<RepositoryManager> repositoryManagerProvider;

  public SplashModelFactory(Provider<RepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  @Override
  public SplashModel get() {
    // This factory does no caching; DaggerSplashComponent wraps it when one shared model is
    // needed.
    return newSplashModel(repositoryManagerProvider.get());
  }

  public static SplashModelFactory create(Provider<RepositoryManager> repositoryManagerProvider) {
    return new SplashModelFactory(repositoryManagerProvider);
  }

  public static SplashModel newSplashModel(RepositoryManager repositoryManager) {
    return new SplashModel(repositoryManager);
  }
}
