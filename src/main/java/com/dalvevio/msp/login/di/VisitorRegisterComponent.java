package com.dalvevio.msp.login.di;

import com.dalvevio.msp.login.mvp.contract.VisitorRegisterContract;
import com.dalvevio.msp.login.mvp.ui.activity.VisitorRegisterActivity;
import com.calvatra.arms.di.component.AppComponent;

public interface VisitorRegisterComponent {
    void inject(VisitorRegisterActivity activity);

    /**
     * Setters return the builder, so calls chain before build(); view() takes
     * the view itself, not a module object.
     */
    interface Builder {

        Builder appComponent(AppComponent appComponent);


        Builder view(VisitorRegisterContract.View view);

        VisitorRegisterComponent build();
    }
}
