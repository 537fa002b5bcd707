/*
 * Declares the injector for the join-us screen: a Builder takes the AppComponent and the
 * JoinUsView, and build() returns a component whose inject fills a JoinUsActivity.
 */
package com.dalvevio.msp.login.di;

import com.dalvevio.msp.login.mvp.contract.JoinUsContract;
import com.dalvevio.msp.login.mvp.ui.activity.JoinUsActivity;
import com.calvatra.arms.di.component.AppComponent;

public interface JoinUsComponent {
    void inject(JoinUsActivity activity);

    interface Builder {

        Builder setAppComponent(AppComponent appComponent);


        Builder setJoinUsModule(JoinUsContract.JoinUsView view);

        JoinUsComponent build();
    }
}
