/*
 * Declares the component that injects WXEntryActivity, and the builder that must receive the
 * activity view and AppComponent before build(); DaggerWXEntryComponent implements both.
 */
package com.dalvevio.msp.wxapi.di;

import com.dalvevio.msp.wxapi.WXEntryActivity;
import com.dalvevio.msp.wxapi.WXEntryContract;
import com.calvatra.arms.di.component.AppComponent;

public interface WXEntryComponent {
    void inject(WXEntryActivity activity);
    //这里可以提供一个Builder类,不需要修改
    interface Builder {
        //这里是提供给Dagger2 的View,不需要修改
        Builder view(WXEntryContract.View view);

        Builder appComponent(AppComponent appComponent);

        WXEntryComponent build();
    }
}
