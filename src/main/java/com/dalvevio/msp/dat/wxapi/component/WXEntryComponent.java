/*
 * Declares the injector for WXEntryActivity and its builder, which takes a view and the app-level
 * component before build().
 */
package com.dalvevio.msp.dat.wxapi.component;

import com.dalvevio.msp.dat.wxapi.WXEntryActivity;
import com.dalvevio.msp.dat.wxapi.WXEntryContract;
import com.calvatra.arms.di.component.AppComponent;

public interface WXEntryComponent {
    void inject(WXEntryActivity activity);

    interface Builder {
        /**
         * Sets the view that the built component hands to the presenter.
         */
        WXEntryComponent.Builder wxEntryModule(WXEntryContract.View view2);

        WXEntryComponent.Builder appComponent(AppComponent appComponent);

        WXEntryComponent build();
    }
}
