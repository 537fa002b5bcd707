/*
 * Declares the injector for FassFragment and its builder, which must receive both a FassView and
 * the AppComponent before build().
 */
package com.dalvevio.msp.fass.di.component;

import com.dalvevio.msp.fass.mvp.contract.FassContract;
import com.dalvevio.msp.fass.mvp.ui.fragment.FassFragment;
import com.calvatra.arms.di.component.AppComponent;

public interface FassComponent {
    void inject(FassFragment fragment);

    interface Builder {
        FassComponent.Builder fassModule(FassContract.FassView fassView);

        Builder appComponent(AppComponent appComponent);

        FassComponent build();
    }
}
