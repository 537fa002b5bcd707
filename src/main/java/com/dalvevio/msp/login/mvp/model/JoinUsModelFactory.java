/*
 * Supplies JoinUsModel to Dagger. Each get() fetches a RepositoryManager from its provider and
 * constructs a separate model, so two calls give two instances. create and newInstance expose the
 * same steps statically.
 */
package com.dalvevio.msp.login.mvp.model;

import com.calvatra.arms.integration.RepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class JoinUsModelFactory implements Factory<JoinUsModel> {
  private final Provider<RepositoryManager> repositoryManagerProvider;

  public JoinUsModelFactory(Provider<RepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  @Override
  public JoinUsModel get() {
    return newInstance(repositoryManagerProvider.get());
  }

  public static JoinUsModelFactory create(Provider<RepositoryManager> repositoryManagerProvider) {
    return new JoinUsModelFactory(repositoryManagerProvider);
  }

  public static JoinUsModel newInstance(RepositoryManager repositoryManager) {
    return new JoinUsModel(repositoryManager);
  }
}
