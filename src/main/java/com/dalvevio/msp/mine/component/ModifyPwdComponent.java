/*
 * Declares the injector for ModifyPwdActivity and a builder that needs both the screen's view and
 * the app-wide component before build.
 */
package com.dalvevio.msp.mine.component;

import com.dalvevio.msp.mine.mvp.contract.ModifyPwdContract;
import com.dalvevio.msp.mine.mvp.ui.activity.ModifyPwdActivity;
import com.calvatra.arms.di.component.AppComponent;

public interface ModifyPwdComponent{

    void inject(ModifyPwdActivity activity);

    interface Builder {
        ModifyPwdComponent build();

        Builder module(ModifyPwdContract.ModifyPwdContractView view);

        Builder appComponent(AppComponent component);
    }

}
