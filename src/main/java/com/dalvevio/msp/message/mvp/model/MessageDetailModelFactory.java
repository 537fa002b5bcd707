/*
 * Dagger factory that builds a new MessageDetailModel on every get and takes the RepositoryManager
 * from the provider each time, so nothing is cached here. create wraps a provider in a factory,
 * and newInstance builds a model straight from a manager.
 */
package com.dalvevio.msp.message.mvp.model;

import com.calvatra.arms.integration.RepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MessageDetailModelFactory implements Factory<MessageDetailModel> {
  private final Provider<RepositoryManager> provider;

  public MessageDetailModelFactory(Provider<RepositoryManager> provider) {
    this.provider = provider;
  }

  @Override
  public MessageDetailModel get() {
    return provideInstance();
  }

  public MessageDetailModel provideInstance() {
    return newInstance(provider.get());
  }

  public static MessageDetailModelFactory create(Provider<RepositoryManager> provider) {
    return new MessageDetailModelFactory(provider);
  }

  public static MessageDetailModel newInstance(RepositoryManager repositoryManager) {
    return new MessageDetailModel(repositoryManager);
  }
}
