/*
 * Dagger-style factory for ModifyPwdModel. Each get() reads the RepositoryManager from the
 * provider and constructs a new model through the static newInstance, which callers may also use
 * directly.
 */
package com.dalvevio.msp.mine.mvp.model;

import com.calvatra.arms.integration.RepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ModifyPwdModelFactory implements Factory<ModifyPwdModel> {
  private final Provider<RepositoryManager> provider;

  public ModifyPwdModelFactory(Provider<RepositoryManager> provider) {
    this.provider = provider;
  }

  @Override
  public ModifyPwdModel get() {
    return newInstance(provider.get());
  }

  public static ModifyPwdModelFactory create(Provider<RepositoryManager> provider) {
    return new ModifyPwdModelFactory(provider);
  }

  public static ModifyPwdModel newInstance(RepositoryManager repositoryManager) {
    return new ModifyPwdModel(repositoryManager);
  }
}
