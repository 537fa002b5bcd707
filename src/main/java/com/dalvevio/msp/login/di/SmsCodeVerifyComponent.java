package com.dalvevio.msp.login.di;

import com.dalvevio.msp.login.mvp.contract.SmsCodeVerifyContract;
import com.dalvevio.msp.login.mvp.ui.activity.SmsCodeVerifyActivity;
import com.calvatra.arms.di.component.AppComponent;

public interface SmsCodeVerifyComponent {
    void inject(SmsCodeVerifyActivity activity);

    /**
     * Setters return the builder, so calls chain before build(); view() takes the
     * view itself, not a module object.
     */
    interface Builder {

        Builder appComponent(AppComponent appComponent);


        Builder view(SmsCodeVerifyContract.View view);

        SmsCodeVerifyComponent build();
    }
}
