package com.alibaba.android.arouter.core;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProvider;

/** Puts a provider instance in ARouter's warehouse under a path, for services whose module is not in the test. */
public final class TestProviders {
    private TestProviders() {
    }

    /** An activity page at a path, as a module's route table would give it. */
    public static void putActivity(String path, Class<?> activity) {
        String group = path.substring(1, path.indexOf('/', 1));
        Warehouse.routes.put(path, RouteMeta.build(RouteType.ACTIVITY, activity, path, group, null, -1, Integer.MIN_VALUE));
    }

    /** A fragment page at a path, as a module's route table would give it. */
    public static void putFragment(String path, Class<?> fragment) {
        String group = path.substring(1, path.indexOf('/', 1));
        Warehouse.routes.put(path, RouteMeta.build(RouteType.FRAGMENT, fragment, path, group, null, -1, Integer.MIN_VALUE));
    }

    public static void put(String path, IProvider instance) {
        String group = path.substring(1, path.indexOf('/', 1));
        Warehouse.routes.put(path, RouteMeta.build(RouteType.PROVIDER, instance.getClass(), path, group, null, -1, Integer.MIN_VALUE));
        Warehouse.providers.put(instance.getClass(), instance);
    }
}
