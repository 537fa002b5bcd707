/*
 * Builds WXEntryModel instances on demand: get asks the stored provider for a RepositoryManager
 * and constructs a new model on each call, and create and newWXEntryModel are static shortcuts
 * that build the factory or a model directly.
 */
package com.dalvevio.msp.dat.wxapi;

import com.calvatra.arms.integration.RepositoryManager;

public final class WXEntryModel_Factory implements f.a.b_2 {
  private final javax.a.a_2<RepositoryManager> provider;

  public WXEntryModel_Factory(javax.a.a_2<RepositoryManager> provider) {
    this.provider = provider;
  }

  @Override
  public WXEntryModel get() {
    return newWXEntryModel(provider.get());
  }

  public static WXEntryModel_Factory create(javax.a.a_2<RepositoryManager> provider) {
    return new WXEntryModel_Factory(provider);
  }

  public static WXEntryModel newWXEntryModel(RepositoryManager repositoryManager) {
    return new WXEntryModel(repositoryManager);
  }
}
