/*
 * Provides the liveness-prepare model, which only hands the RepositoryManager to BaseModel and
 * adds no requests of its own.
 */
package com.calvatra.megvii.mvp.model;

import com.calvatra.arms.integration.RepositoryManager;
import com.calvatra.arms.mvp.BaseModel;
import com.calvatra.megvii.mvp.contract.LivenessPrepareContract;

public class LivenessPrepareModel extends BaseModel implements LivenessPrepareContract.LivenessPrepareModelContract {

    public LivenessPrepareModel(RepositoryManager repositoryManager) {
        super(repositoryManager);
    }
}
