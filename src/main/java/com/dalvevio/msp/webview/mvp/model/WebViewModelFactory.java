/*
 * Builds WebViewModel instances for dependency injection: get delegates to createModel, which
 * pulls a RepositoryManager from the provider and wraps it, so every call yields a new model.
 * newInstance does the same from a manager passed in directly.
 */
package com.dalvevio.msp.webview.mvp.model;

import com.calvatra.arms.integration.RepositoryManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class WebViewModelFactory implements Factory {
  private final Provider<RepositoryManager> modelProvider;

  public WebViewModelFactory(Provider<RepositoryManager> modelProvider) {
    this.modelProvider = modelProvider;
  }

  @Override
  public Object get() {
    return createModel();
  }

  public WebViewModel createModel() {
    return newInstance(modelProvider.get());
  }

  public static WebViewModelFactory create(Provider<RepositoryManager> modelProvider) {
    return new WebViewModelFactory(modelProvider);
  }

  public static WebViewModel newInstance(RepositoryManager repositoryManager) {
    return new WebViewModel(repositoryManager);
  }
}
