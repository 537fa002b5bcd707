/*
 * Declares the injector for LivenessPrepareActivity. Its builder must receive AppComponent and the
 * view contract before build() returns a component able to inject the activity.
 */
package com.calvatra.megvii.di;

import com.calvatra.arms.di.component.AppComponent;
import com.calvatra.megvii.mvp.contract.LivenessPrepareContract;
import com.calvatra.megvii.mvp.ui.activity.LivenessPrepareActivity;

/**
 * 注入 {@link LivenessPrepareActivity}
 */
public interface LivenessPrepareComponent {
    void inject(LivenessPrepareActivity activity);

    interface Builder {
        Builder appComponent(AppComponent appComponent);

        Builder view(LivenessPrepareContract.LivenessPrepareViewContract view);

        LivenessPrepareComponent build();
    }
}
