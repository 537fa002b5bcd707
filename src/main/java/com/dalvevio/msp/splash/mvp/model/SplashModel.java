/*
 * Supplies the launch configuration by passing the JSON body to the LaunchConfigApi service
 * obtained from the repository manager, and returns that call's Observable unchanged.
 */
package com.dalvevio.msp.splash.mvp.model;

import com.dalvevio.msp.commonsdk.model.HttpResult;
import com.dalvevio.msp.splash.mvp.contract.SplashContract;
import com.dalvevio.msp.splash.mvp.model.api.LaunchConfigApi;
import com.dalvevio.msp.splash.mvp.model.entity.LaunchConfig;
import com.calvatra.arms.integration.RepositoryManager;
import com.calvatra.arms.mvp.BaseModel;

import io.reactivex.Observable;

public class SplashModel extends BaseModel implements SplashContract.Model {
    public SplashModel(RepositoryManager manager) {
        super(manager);
    }

    @Override
    public Observable<HttpResult<LaunchConfig>> requestLaunchConfig(String jsonBody) {
        // The service is looked up from the repository manager on every call rather than held in a
        // field.
        return mRepositoryManager.obtainRetrofitService(LaunchConfigApi.class).fetchLaunchConfig(jsonBody);
    }
}
