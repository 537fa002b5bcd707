/*
 * Dagger factory that builds a new MessagesFragmentModel on every get and reads the
 * RepositoryManager from the provider each time, so nothing is cached. create wraps a provider,
 * and newInstance builds a model directly from a manager.
 */
package com.dalvevio.msp.message.mvp.model;

import com.calvatra.arms.integration.RepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MessagesFragmentModelFactory implements Factory<MessagesFragmentModel> {
  private final Provider<RepositoryManager> provider;

  public MessagesFragmentModelFactory(Provider<RepositoryManager> provider) {
    this.provider = provider;
  }

  @Override
  public MessagesFragmentModel get() {
    return provideInstance();
  }

  public MessagesFragmentModel provideInstance() {
    return newInstance(provider.get());
  }

  public static MessagesFragmentModelFactory create(Provider<RepositoryManager> provider) {
    return new MessagesFragmentModelFactory(provider);
  }

  public static MessagesFragmentModel newInstance(RepositoryManager repositoryManager) {
    return new MessagesFragmentModel(repositoryManager);
  }
}
