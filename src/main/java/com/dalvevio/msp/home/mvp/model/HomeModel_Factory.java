/*
 * Creates HomeModel instances from a repository manager provider for the generated component.
 */
package com.dalvevio.msp.home.mvp.model;

import com.calvatra.arms.integration.RepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeModel_Factory implements Factory<HomeModel> {
    private final Provider<RepositoryManager> repositoryManagerProvider;

    public HomeModel_Factory(Provider<RepositoryManager> repositoryManagerProvider) {
        this.repositoryManagerProvider = repositoryManagerProvider;
    }

    @Override
    public HomeModel get() {
        // Reads the provider and builds a fresh HomeModel on every call. Single-instance behaviour
        // comes only from the DoubleCheck wrapper that the component adds.
        return newInstance(repositoryManagerProvider.get());
    }

    public static HomeModel_Factory create(Provider<RepositoryManager> repositoryManagerProvider) {
        return new HomeModel_Factory(repositoryManagerProvider);
    }

    public static HomeModel newInstance(RepositoryManager repositoryManager) {
        return new HomeModel(repositoryManager);
    }
}
