/*
 * Model for the FrgInjector contract that adds no behavior of its own; its constructor only hands
 * the RepositoryManager up to BaseModel.
 */
package com.dalvevio.msp.commonsdk.mvp.model;

import com.dalvevio.msp.commonsdk.mvp.contract.FrgInjectorContract;
import com.calvatra.arms.integration.RepositoryManager;
import com.calvatra.arms.mvp.BaseModel;

public class FrgInjectorModel extends BaseModel implements FrgInjectorContract.FrgInjectorView {

    public FrgInjectorModel(RepositoryManager repositoryManager) {
        super(repositoryManager);
    }
}
