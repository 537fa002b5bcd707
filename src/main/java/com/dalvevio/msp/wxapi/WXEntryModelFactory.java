/*
 * A Dagger factory that builds a WXEntryModel from the RepositoryManager supplied by its provider.
 */
package com.dalvevio.msp.wxapi;

import com.calvatra.arms.integration.RepositoryManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class WXEntryModelFactory implements Factory<WXEntryModel> {
  private final Provider<RepositoryManager> repositoryManagerProvider;

  public WXEntryModelFactory(Provider<RepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  @Override
  public WXEntryModel get() {
    // Each call builds a new model; the component wraps this factory in DoubleCheck, so one
    // component yields a single model.
    return provideModel();
  }

  public static WXEntryModelFactory create(Provider<RepositoryManager> repositoryManagerProvider) {
    return new WXEntryModelFactory(repositoryManagerProvider);
  }

  /**
   * The static form builds a model directly from a RepositoryManager, without any factory
   * instance.
   */
  public static WXEntryModel provideModel(RepositoryManager repositoryManager) {
    return new WXEntryModel(repositoryManager);
  }

  public WXEntryModel provideModel() {
    return provideModel(repositoryManagerProvider.get());
  }
}
