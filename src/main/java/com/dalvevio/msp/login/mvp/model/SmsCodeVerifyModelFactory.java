/*
 * Creates SmsCodeVerifyModel for Dagger. get() asks the stored provider for a RepositoryManager
 * and hands it to newInstance, so every call yields a distinct model. create wraps a provider
 * statically, and newInstance can build a model without a provider at all.
 */
package com.dalvevio.msp.login.mvp.model;

import com.calvatra.arms.integration.RepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SmsCodeVerifyModelFactory implements Factory<SmsCodeVerifyModel> {
  private final Provider<RepositoryManager> repositoryManagerProvider;

  public SmsCodeVerifyModelFactory(Provider<RepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  @Override
  public SmsCodeVerifyModel get() {
    return newInstance(repositoryManagerProvider.get());
  }

  public static SmsCodeVerifyModelFactory create(
      Provider<RepositoryManager> repositoryManagerProvider) {
    return new SmsCodeVerifyModelFactory(repositoryManagerProvider);
  }

  public static SmsCodeVerifyModel newInstance(RepositoryManager repositoryManager) {
    return new SmsCodeVerifyModel(repositoryManager);
  }
}
