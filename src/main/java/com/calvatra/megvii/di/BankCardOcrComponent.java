/*
 * Declares the injector for BankCardOcrActivity, plus a builder that takes the view contract and
 * the shared AppComponent before build() yields a ready component.
 */
package com.calvatra.megvii.di;

import com.calvatra.arms.di.component.AppComponent;
import com.calvatra.megvii.mvp.contract.BankCardOcrContract;
import com.calvatra.megvii.mvp.ui.activity.BankCardOcrActivity;

/**
 * 注入 {@link BankCardOcrActivity}
 */
public interface BankCardOcrComponent {
    void inject(BankCardOcrActivity activity);

    interface Builder {
        Builder view(BankCardOcrContract.BankCardOcrViewContract view);

        Builder appComponent(AppComponent appComponent);

        BankCardOcrComponent build();
    }
}
