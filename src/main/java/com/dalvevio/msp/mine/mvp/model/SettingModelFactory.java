/*
 * Dagger-style factory for SettingModel. Every get() pulls the RepositoryManager from the provider
 * and builds a fresh model through the static newInstance.
 */
package com.dalvevio.msp.mine.mvp.model;

import com.calvatra.arms.integration.RepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingModelFactory implements Factory<SettingModel> {
  private final Provider<RepositoryManager> provider;

  public SettingModelFactory(Provider<RepositoryManager> provider) {
    this.provider = provider;
  }

  @Override
  public SettingModel get() {
    return newInstance(provider.get());
  }

  public static SettingModelFactory create(Provider<RepositoryManager> provider) {
    return new SettingModelFactory(provider);
  }

  public static SettingModel newInstance(RepositoryManager repositoryManager) {
    return new SettingModel(repositoryManager);
  }
}
