/*
 * Gives Dagger a Factory for ForgetPwdModel. get() pulls a RepositoryManager from the provider and
 * builds a new model on every call, never reusing one. create wraps a provider, and newInstance
 * builds a model directly.
 */
package com.dalvevio.msp.login.mvp.model;

import com.calvatra.arms.integration.RepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ForgetPwdModelFactory implements Factory<ForgetPwdModel> {
  private final Provider<RepositoryManager> repositoryManagerProvider;

  public ForgetPwdModelFactory(Provider<RepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  @Override
  public ForgetPwdModel get() {
    return newInstance(repositoryManagerProvider.get());
  }

  public static ForgetPwdModelFactory create(Provider<RepositoryManager> repositoryManagerProvider) {
    return new ForgetPwdModelFactory(repositoryManagerProvider);
  }

  public static ForgetPwdModel newInstance(RepositoryManager repositoryManager) {
    return new ForgetPwdModel(repositoryManager);
  }
}
