/*
 * Dagger-style factory for MineModel. get() takes the RepositoryManager from its Provider and
 * builds a new model on every call, so each injection gets its own model and its own resolved
 * services.
 */
package com.dalvevio.msp.mine.mvp.model;

import com.calvatra.arms.integration.RepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MineModelFactory implements Factory<MineModel> {
  private final Provider<RepositoryManager> provider;

  public MineModelFactory(Provider<RepositoryManager> provider) {
    this.provider = provider;
  }

  @Override
  public MineModel get() {
    return newInstance(provider.get());
  }

  public static MineModelFactory create(Provider<RepositoryManager> provider) {
    return new MineModelFactory(provider);
  }

  public static MineModel newInstance(RepositoryManager repositoryManager) {
    return new MineModel(repositoryManager);
  }
}
