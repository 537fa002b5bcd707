package com.dalvevio.msp.webview.mvp.model;

import com.calvatra.arms.integration.RepositoryManager;

import f.a.b_2;
import javax.a.a_2;

/**
 * Each get() call builds a new model and reads the provider again, so nothing is cached here.
 */
public final class WebViewModelFactory implements b_2 {
  private final a_2<RepositoryManager> modelProvider;

  public WebViewModelFactory(a_2<RepositoryManager> modelProvider) {
    this.modelProvider = modelProvider;
  }

  @Override
  public Object get() {
    return createModel();
  }

  public WebViewModel createModel() {
    return newInstance(modelProvider.get());
  }

  public static WebViewModelFactory create(a_2<RepositoryManager> modelProvider) {
    return new WebViewModelFactory(modelProvider);
  }

  public static WebViewModel newInstance(RepositoryManager repositoryManager) {
    return new WebViewModel(repositoryManager);
  }
}
