/*
 * Declares how the main-screen activity gets its dependencies. A Builder takes the view and the
 * application-wide component, and build() returns a component whose inject fills a MainActivity.
 */
package com.dalvevio.msp.main.di.component;

import com.dalvevio.msp.main.mvp.contract.MainContract;
import com.dalvevio.msp.main.mvp.ui.activity.MainActivity;
import com.calvatra.arms.di.component.AppComponent;

/**
 *注释：主页面Activity的Component
 */

public interface MainComponent {
    void inject(MainActivity mainActivity);

    interface Builder {

        MainComponent.Builder view(MainContract.View view);

        MainComponent.Builder appComponent(AppComponent appComponent);

        MainComponent build();

    }
}
