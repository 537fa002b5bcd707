package com.dalvevio.msp.login.di;

import com.dalvevio.msp.login.mvp.contract.WxBindContract;
import com.dalvevio.msp.login.mvp.ui.activity.WxBindActivity;
import com.calvatra.arms.di.component.AppComponent;

public interface WxBindComponent {
    void inject(WxBindActivity activity);

    /**
     * Setters return the builder for chaining; view() takes the view itself rather than a
     * module object.
     */
    interface Builder {

        Builder appComponent(AppComponent appComponent);


        Builder view(WxBindContract.View view);

        WxBindComponent build();
    }
}
