/*
 * Declares the injector for IdCardOcrActivity, with a builder that must receive AppComponent and
 * the view contract before build() returns the component.
 */
package com.calvatra.megvii.di;

import com.calvatra.arms.di.component.AppComponent;
import com.calvatra.megvii.mvp.contract.IdCardOcrContract;
import com.calvatra.megvii.mvp.ui.activity.IdCardOcrActivity;

/**
 * 注入 {@link IdCardOcrActivity}
 */
public interface IdCardOcrComponent {
    void inject(IdCardOcrActivity activity);

    interface Builder {
        Builder appComponent(AppComponent appComponent);

        Builder view(IdCardOcrContract.IdCardOcrViewContract view);

        IdCardOcrComponent build();
    }
}
