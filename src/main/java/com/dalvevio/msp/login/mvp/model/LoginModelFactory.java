/*
 * Provides LoginModel through Dagger's Factory. The provider is held unchanged and queried in
 * every get(), which passes its RepositoryManager to newInstance for a fresh LoginModel. Nothing
 * is cached between calls.
 */
package com.dalvevio.msp.login.mvp.model;

import com.calvatra.arms.integration.RepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginModelFactory implements Factory<LoginModel> {
  private final Provider<RepositoryManager> repositoryManagerProvider;

  public LoginModelFactory(Provider<RepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  @Override
  public LoginModel get() {
    return newInstance(repositoryManagerProvider.get());
  }

  public static LoginModelFactory create(Provider<RepositoryManager> repositoryManagerProvider) {
    return new LoginModelFactory(repositoryManagerProvider);
  }

  public static LoginModel newInstance(RepositoryManager repositoryManager) {
    return new LoginModel(repositoryManager);
  }
}
