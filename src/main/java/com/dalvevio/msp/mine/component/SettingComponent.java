/*
 * Declares the injector for SettingActivity and a builder that must be given the screen's view and
 * the app-wide component before build.
 */
package com.dalvevio.msp.mine.component;

import com.dalvevio.msp.mine.mvp.contract.SettingContract;
import com.dalvevio.msp.mine.mvp.ui.activity.SettingActivity;
import com.calvatra.arms.di.component.AppComponent;

public interface SettingComponent{

    void inject(SettingActivity activity);

    interface Builder {
        SettingComponent build();

        Builder module(SettingContract.SettingContractView view);

        Builder appComponent(AppComponent component);
    }

}
