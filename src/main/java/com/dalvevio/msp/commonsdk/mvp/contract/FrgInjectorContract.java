package com.dalvevio.msp.commonsdk.mvp.contract;

import com.calvatra.arms.mvp.BaseView;
import com.calvatra.arms.mvp.BaseModel2;

/**
 * Groups the two roles that FrgInjectorPresenter takes as type arguments.
 */
public interface FrgInjectorContract {

    // Implemented by FrgInjectorModel
    interface FrgInjectorView extends BaseModel2 {

    }

    // Second type argument of FrgInjectorPresenter
    interface FrgInjectorModelApi extends BaseView {

    }
}
