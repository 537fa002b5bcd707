/*
 * Creates Retrofit service interfaces for any base URL. All of them share one lazily built OkHttp
 * client, and with it a single connection pool and the same timeouts.
 */
package com.drarara.common.retrofit

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds Retrofit services on one shared OkHttp client, with Gson for bodies.
 */
object RetrofitService {

    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build()
    }

    /**
     * Builds a new Retrofit on every call, so callers keep the returned service. A base URL that
     * has a path must end in "/", or Retrofit rejects it.
     */
    fun <T> create(baseUrl: String, service: Class<T>): T {
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(service)
    }
}
