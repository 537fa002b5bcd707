package com.dalvevio.msp.login.di;

import com.dalvevio.msp.login.mvp.contract.LoginContract;
import com.dalvevio.msp.login.mvp.ui.activity.LoginActivity;
import com.calvatra.arms.di.component.AppComponent;

public interface LoginComponent {
    void inject(LoginActivity activity);

    /**
     * Setters return the builder for chaining; view() takes the view itself rather than a
     * module object.
     */
    interface Builder {
        LoginComponent build();

        Builder appComponent(AppComponent appComponent);


        Builder view(LoginContract.View view);
    }
}
