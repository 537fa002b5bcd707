/*
 * Model for the ActInjector contract that adds no behavior of its own; its constructor only hands
 * the RepositoryManager up to BaseModel.
 */
package com.dalvevio.msp.commonsdk.mvp.model;

import com.dalvevio.msp.commonsdk.mvp.contract.ActInjectorContract;
import com.calvatra.arms.integration.RepositoryManager;
import com.calvatra.arms.mvp.BaseModel;

public class ActInjectorModel extends BaseModel implements ActInjectorContract.ActInjectorView {

    public ActInjectorModel(RepositoryManager repositoryManager) {
        super(repositoryManager);
    }
}
