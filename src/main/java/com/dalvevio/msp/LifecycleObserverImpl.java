/*
 * Follows the whole process into the foreground and background and posts an EventBus2 event code
 * for each switch. A flag keeps the first start from counting as a return from background, and
 * each stop also shows a warning toast.
 */
package com.dalvevio.msp;

import android.widget.Toast;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.dalvevio.msp.commonsdk.event.EventMessage;
import com.calvatra.arms.integration.EventBus2;

/**
 * 监听应用程序生命周期进入前后台
 */
public class LifecycleObserverImpl implements LifecycleObserver {

    /**
     * Stays true until the first ON_STOP, so only later ON_START events post the
     * return-to-foreground code.
     */
    private boolean isFirstForeground=true;

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private void onAppForeground(){
        if(!isFirstForeground){
            // 从后台回到前台
            EventBus2.getInstance().post(new EventMessage(10025));
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private void onAppBackground(){
        isFirstForeground=false;
        Toast.makeText(DcLifeApp.getContext(), R.string.safe_warning, Toast.LENGTH_LONG).show();
        // 进入后台
        EventBus2.getInstance().post(new EventMessage(10026));
    }
}
