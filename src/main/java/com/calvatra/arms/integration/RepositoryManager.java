package com.calvatra.arms.integration;

import java.util.HashMap;
import java.util.Map;

import dagger.Lazy;
import retrofit2.Retrofit;

/**
 * Hands out the app's Retrofit services; each service interface is created once and then served
 * from the cache.
 */
public class RepositoryManager {
    private final Lazy<Retrofit> retrofit;
    private final Map<String, Object> retrofitServiceCache = new HashMap<>();

    public RepositoryManager(Lazy<Retrofit> retrofit) {
        this.retrofit = retrofit;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T obtainRetrofitService(Class<T> service) {
        T retrofitService = (T) retrofitServiceCache.get(service.getCanonicalName());
        if (retrofitService == null) {
            retrofitService = retrofit.get().create(service);
            retrofitServiceCache.put(service.getCanonicalName(), retrofitService);
        }
        return retrofitService;
    }
}
