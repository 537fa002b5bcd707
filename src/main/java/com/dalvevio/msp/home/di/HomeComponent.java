/*
 * Declares the injection entry point for HomeFragment, plus a builder that needs both an
 * AppComponent and the fragment's view before build succeeds.
 */
package com.dalvevio.msp.home.di;

import com.dalvevio.msp.home.mvp.contract.HomeContract;
import com.dalvevio.msp.home.mvp.ui.fragment.HomeFragment;
import com.calvatra.arms.di.component.AppComponent;

// 为首页 Fragment 注入 Presenter
public interface HomeComponent {
    void inject(HomeFragment fragment);

    interface Builder {
        HomeComponent.Builder appComponent(AppComponent appComponent);
        HomeComponent.Builder view(HomeContract.View view);
        HomeComponent build();
    }
}
