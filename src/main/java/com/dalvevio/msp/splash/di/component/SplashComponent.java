/*
 * Declares the splash injector: the builder takes the splash view and the AppComponent, and the
 * built component fills a SplashActivity's dependencies through inject.
 */
package com.dalvevio.msp.splash.di.component;

import com.dalvevio.msp.splash.mvp.contract.SplashContract;
import com.dalvevio.msp.splash.mvp.ui.activity.SplashActivity;
import com.calvatra.arms.di.component.AppComponent;

public interface SplashComponent {
    void inject(SplashActivity activity);

    interface Builder {
        SplashComponent.Builder view(SplashContract.View view);
        SplashComponent.Builder appComponent(AppComponent appComponent);

        SplashComponent build();
    }
}
