/*
 * Component contract for the forgot-password screen: the Builder receives the screen's view and
 * the app component, build() returns the component, and inject receives the activity.
 */
package com.dalvevio.msp.login.di;

import com.dalvevio.msp.login.mvp.contract.ForgetPwdContract;
import com.dalvevio.msp.login.mvp.ui.activity.ForgetPwdActivity;
import com.calvatra.arms.di.component.AppComponent;

public interface ForgetPwdComponent {
    void inject(ForgetPwdActivity activity);

    interface Builder {
        Builder view(ForgetPwdContract.View view);

        Builder appComponent(AppComponent appComponent);

        ForgetPwdComponent build();
    }
}
