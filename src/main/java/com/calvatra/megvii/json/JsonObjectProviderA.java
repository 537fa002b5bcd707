/*
 * Exposes JsonObjectModuleA's empty JSONObject through a Dagger Factory. Both get and
 * provideJsonObject return a new object on each call, while getInstance always hands back one
 * shared factory.
 */
package com.calvatra.megvii.json;

import com.alibaba.fastjson.JSONObject;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class JsonObjectProviderA implements Factory<JSONObject> {
    @Override
    public JSONObject get() {
        return provideJsonObject();
    }

    /**
     * The holder class delays building the singleton until getInstance first runs, and JVM class
     * initialization makes that happen once.
     */
    private static final class JsonObjectProviderAHolder {
        private static final JsonObjectProviderA INSTANCE = new JsonObjectProviderA();
    }

    public static JsonObjectProviderA getInstance() {
        return JsonObjectProviderAHolder.INSTANCE;
    }

    public static JSONObject provideJsonObject() {
        return Preconditions.checkNotNull(JsonObjectModuleA.newJsonObject(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
