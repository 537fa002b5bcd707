package com.calvatra.arms.base;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.calvatra.arms.integration.EventBus2;

/**
 * Service base: init runs when the service is created; it is on the event bus while it lives.
 */
public abstract class BaseService extends Service {
    protected final String TAG = this.getClass().getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus2.getInstance().register(this);
        init();
    }

    public abstract void init();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus2.getInstance().unregister(this);
    }
}
