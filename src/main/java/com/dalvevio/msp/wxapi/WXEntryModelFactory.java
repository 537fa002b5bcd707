package com.dalvevio.msp.wxapi;

import com.calvatra.arms.integration.RepositoryManager;

import f.a.b_2;
import javax.a.a_2;

public final class WXEntryModelFactory implements b_2<WXEntryModel> {
  private final a_2<RepositoryManager> repositoryManagerProvider;

  public WXEntryModelFactory(a_2<RepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  @Override
  public WXEntryModel get() {
    return provideModel();
  }

  public static WXEntryModelFactory create(a_2<RepositoryManager> repositoryManagerProvider) {
    return new WXEntryModelFactory(repositoryManagerProvider);
  }

  public static WXEntryModel provideModel(RepositoryManager repositoryManager) {
    return new WXEntryModel(repositoryManager);
  }

  public WXEntryModel provideModel() {
    return provideModel(repositoryManagerProvider.get());
  }
}
