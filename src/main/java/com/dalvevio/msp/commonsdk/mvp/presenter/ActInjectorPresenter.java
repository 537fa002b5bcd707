/*
 * Presenter that keeps a field-injected RxErrorHandler next to the view and model held by
 * BasePresenter, and drops that reference after the base teardown when destroyed.
 */
package com.dalvevio.msp.commonsdk.mvp.presenter;

import com.dalvevio.msp.commonsdk.mvp.contract.ActInjectorContract;
import com.calvatra.arms.mvp.BasePresenter;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public class ActInjectorPresenter extends BasePresenter<ActInjectorContract.ActInjectorView, ActInjectorContract.ActInjectorModelApi> {

    /**
     * Package-private so ActInjectorPresenter_MembersInjector can assign it after construction; it
     * is null inside the constructor.
     */
    RxErrorHandler errorHandler;

    public ActInjectorPresenter(ActInjectorContract.ActInjectorView rootView, ActInjectorContract.ActInjectorModelApi model) {
        super(rootView, model);
    }

    @Override
    public void destroy() {
        super.destroy();
        errorHandler = null;
    }
}
