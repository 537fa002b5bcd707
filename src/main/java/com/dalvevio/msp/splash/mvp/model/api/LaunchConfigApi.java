/*
 * Declares one Retrofit GET call that takes its full URL at call time and emits the launch
 * configuration wrapped in HttpResult as an Observable.
 */
package com.dalvevio.msp.splash.mvp.model.api;

import com.dalvevio.msp.commonsdk.model.HttpResult;
import com.dalvevio.msp.splash.mvp.model.entity.LaunchConfig;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface LaunchConfigApi {

    @GET
    Observable<HttpResult<LaunchConfig>> fetchLaunchConfig(@Url String urlLaunch);
}
