/*
 * Presenter that keeps a field-injected RxErrorHandler next to the view and model held by
 * BasePresenter, and drops that reference after the base teardown when destroyed.
 */
package com.dalvevio.msp.commonsdk.mvp.presenter;

import com.dalvevio.msp.commonsdk.mvp.contract.FrgInjectorContract;
import com.calvatra.arms.mvp.BasePresenter;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public class FrgInjectorPresenter extends BasePresenter<FrgInjectorContract.FrgInjectorView, FrgInjectorContract.FrgInjectorModelApi> {

    /**
     * Package-private so FrgInjectorPresenter_MembersInjector can assign it after construction; it
     * is null inside the constructor.
     */
    RxErrorHandler errorHandler;

    public FrgInjectorPresenter(FrgInjectorContract.FrgInjectorView rootView, FrgInjectorContract.FrgInjectorModelApi model) {
        super(rootView, model);
    }

    @Override
    public void destroy() {
        super.destroy();
        errorHandler = null;
    }
}
