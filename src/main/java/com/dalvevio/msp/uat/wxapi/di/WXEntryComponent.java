/*
 * Declares how WXEntryActivity gets injected; the builder needs both a View and an AppComponent
 * before build can succeed.
 */
package com.dalvevio.msp.uat.wxapi.di;

import com.dalvevio.msp.uat.wxapi.WXEntryActivity;
import com.dalvevio.msp.uat.wxapi.WXEntryContract;
import com.calvatra.arms.di.component.AppComponent;

public interface WXEntryComponent {
    void inject(WXEntryActivity activity);

    interface Builder {

        Builder view2(WXEntryContract.View view);

        Builder appComponent(AppComponent component);

        WXEntryComponent build();
    }
}
