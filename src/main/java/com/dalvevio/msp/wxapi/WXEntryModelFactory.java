package com.dalvevio.msp.wxapi;

import com.calvatra.arms.integration.h_2;

import f.a.b_2;
import javax.a.a_2;

public final class WXEntryModelFactory implements b_2<WXEntryModel> {
  private final a_2<h_2> repositoryManagerProvider;

  public WXEntryModelFactory(a_2<h_2> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  @Override
  public WXEntryModel get() {
    return provideModel();
  }

  public static WXEntryModelFactory create(a_2<h_2> repositoryManagerProvider) {
    return new WXEntryModelFactory(repositoryManagerProvider);
  }

  public static WXEntryModel provideModel(h_2 repositoryManager) {
    return new WXEntryModel(repositoryManager);
  }

  public WXEntryModel provideModel() {
    return provideModel(repositoryManagerProvider.get());
  }
}
