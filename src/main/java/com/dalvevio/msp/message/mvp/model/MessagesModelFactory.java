/*
 * Dagger factory that creates a fresh MessagesModel on every get, taking the RepositoryManager
 * from the provider each time. create wraps a provider, and newInstance builds directly from a
 * manager.
 */
package com.dalvevio.msp.message.mvp.model;

import com.calvatra.arms.integration.RepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MessagesModelFactory implements Factory<MessagesModel> {
  private final Provider<RepositoryManager> provider;

  public MessagesModelFactory(Provider<RepositoryManager> provider) {
    this.provider = provider;
  }

  @Override
  public MessagesModel get() {
    return provideInstance();
  }

  public MessagesModel provideInstance() {
    return newInstance(provider.get());
  }

  public static MessagesModelFactory create(Provider<RepositoryManager> provider) {
    return new MessagesModelFactory(provider);
  }

  public static MessagesModel newInstance(RepositoryManager repositoryManager) {
    return new MessagesModel(repositoryManager);
  }
}
