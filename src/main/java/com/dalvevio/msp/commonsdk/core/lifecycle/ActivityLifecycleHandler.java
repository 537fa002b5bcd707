/*
 * As activity lifecycle callbacks, it runs ARouter field injection on each activity when it is
 * created and does nothing for any other lifecycle event.
 */
package com.dalvevio.msp.commonsdk.core.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Fills each activity's @Autowired fields (services, route extras) as it is created, before the
 * activity's own set-up reads them.
 */
public class ActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The platform dispatches this from inside the activity's super.onCreate call, so its
        // @Autowired fields can be read only after that call returns.
        ARouter.getInstance().inject(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
