/*
 * Builds IdCardOcrModel instances for Dagger. The stored provider is queried on every get, and
 * newInstance wraps the result in a new model, so each get returns a fresh model.
 */
package com.calvatra.megvii.mvp.model;

import com.calvatra.arms.integration.RepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IdCardOcrModel_Factory implements Factory<IdCardOcrModel> {
  private final Provider<RepositoryManager> repositoryManagerProvider;

  public IdCardOcrModel_Factory(Provider<RepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  @Override
  public IdCardOcrModel get() {
    // The provider is resolved here rather than in the constructor, so the RepositoryManager is
    // fetched only when a model is actually requested.
    return newInstance(repositoryManagerProvider.get());
  }

  public static IdCardOcrModel_Factory create(Provider<RepositoryManager> repositoryManagerProvider) {
    return new IdCardOcrModel_Factory(repositoryManagerProvider);
  }

  public static IdCardOcrModel newInstance(RepositoryManager repositoryManager) {
    return new IdCardOcrModel(repositoryManager);
  }
}
