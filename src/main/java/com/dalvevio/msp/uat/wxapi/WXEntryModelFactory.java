/*
 * Dagger factory that builds WXEntryModel from a RepositoryManager provider. get delegates to
 * createModel, which reads the provider and calls newInstance, so every call to get returns a new
 * model rather than a cached one.
 */
package com.dalvevio.msp.uat.wxapi;

import com.calvatra.arms.integration.RepositoryManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class WXEntryModelFactory implements Factory<WXEntryModel> {
  private final Provider<RepositoryManager> provider;

  public WXEntryModelFactory(Provider<RepositoryManager> provider) {
    this.provider = provider;
  }

  @Override
  public WXEntryModel get() {
    return createModel();
  }

  public WXEntryModel createModel() {
    return newInstance(provider.get());
  }

  public static WXEntryModelFactory create(Provider<RepositoryManager> provider) {
    return new WXEntryModelFactory(provider);
  }

  /** Proxies {@link WXEntryModel#WXEntryModel(RepositoryManager)}. */
  public static WXEntryModel newInstance(RepositoryManager repositoryManager) {
    // Static path for callers that already hold a RepositoryManager and need no provider.
    return new WXEntryModel(repositoryManager);
  }
}
