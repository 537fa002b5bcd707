/*
 * Supplies WxBindModel to Dagger. Every get() takes a RepositoryManager from the provider and
 * builds a new model through newInstance, with nothing cached. create is the static way to wrap a
 * provider in a new factory.
 */
package com.dalvevio.msp.login.mvp.model;

import com.calvatra.arms.integration.RepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WxBindModelFactory implements Factory<WxBindModel> {
  private final Provider<RepositoryManager> repositoryManagerProvider;

  public WxBindModelFactory(Provider<RepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  @Override
  public WxBindModel get() {
    return newInstance(repositoryManagerProvider.get());
  }

  public static WxBindModelFactory create(Provider<RepositoryManager> repositoryManagerProvider) {
    return new WxBindModelFactory(repositoryManagerProvider);
  }

  public static WxBindModel newInstance(RepositoryManager repositoryManager) {
    return new WxBindModel(repositoryManager);
  }
}
