/*
 * Declares the injector for MineFragment and a builder that must receive the screen's view and the
 * app-wide component before build.
 */
package com.dalvevio.msp.mine.component;

import com.dalvevio.msp.mine.mvp.contract.MineContract;
import com.dalvevio.msp.mine.mvp.ui.fragment.MineFragment;
import com.calvatra.arms.di.component.AppComponent;

public interface MineComponent{

    void inject(MineFragment fragment);

    interface Builder {
        MineComponent build();

        Builder module(MineContract.MineContractView view);

        Builder appComponent(AppComponent component);
    }

}
