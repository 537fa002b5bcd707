package com.alibaba.android.arouter.core;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;

import java.lang.reflect.Field;

/**
 * ARouter starts once per process and keeps the first test's Application as the context it
 * starts activities and services with. Each test has its own Application, so this starts the
 * router again on it.
 */
public final class TestRouter {
    private TestRouter() {
    }

    public static void restart(Application app) {
        try {
            for (String name : new String[]{"com.alibaba.android.arouter.launcher.ARouter",
                    "com.alibaba.android.arouter.launcher._ARouter"}) {
                Field hasInit = Class.forName(name).getDeclaredField("hasInit");
                hasInit.setAccessible(true);
                hasInit.setBoolean(null, false);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Warehouse.clear();
        com.blankj.utilcode.util.Utils.init(app); // as utilcode's provider does; Robolectric creates no providers
        ARouter.init(app);
    }
}
