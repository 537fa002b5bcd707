package com.dalvevio.msp.commonsdk.mvp.contract;

import com.calvatra.arms.mvp.BaseView;
import com.calvatra.arms.mvp.BaseModel2;

/**
 * Groups the two roles that ActInjectorPresenter takes as type arguments.
 */
public interface ActInjectorContract {

    // Implemented by ActInjectorModel
    interface ActInjectorView extends BaseModel2 {

    }

    // Second type argument of ActInjectorPresenter
    interface ActInjectorModelApi extends BaseView {

    }
}
