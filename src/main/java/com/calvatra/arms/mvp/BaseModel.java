package com.calvatra.arms.mvp;

import com.calvatra.arms.integration.RepositoryManager;

/**
 * Model base: reaches the server through the repository manager.
 */
public class BaseModel implements BaseModel2 {
    protected RepositoryManager mRepositoryManager;

    public BaseModel(RepositoryManager repositoryManager) {
        this.mRepositoryManager = repositoryManager;
    }

    @Override
    public void onDestroy() {
        mRepositoryManager = null;
    }
}
