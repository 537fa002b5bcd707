/*
 * Supplies the presenter with the service-list request. It asks the inherited repository manager
 * for a Retrofit implementation of ServiceApi and returns that call's Observable unchanged, so
 * nothing is sent until the caller subscribes.
 */
package com.dalvevio.msp.service.mvp.model;

import com.dalvevio.msp.commonsdk.model.HttpResult;
import com.dalvevio.msp.service.mvp.contract.ServiceContract;
import com.dalvevio.msp.service.mvp.model.api.ServiceApi;
import com.dalvevio.msp.service.mvp.model.entity.ServiceListResp;
import com.calvatra.arms.integration.RepositoryManager;
import com.calvatra.arms.mvp.BaseModel;

import io.reactivex.Observable;

public class ServiceModel extends BaseModel implements ServiceContract.Model {

    public ServiceModel(RepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Observable<HttpResult<ServiceListResp>> requestServiceList(String url) {

        // The url fills a @Url parameter, so Retrofit resolves it against the base URL, and an
        // absolute url is used as given.
        return mRepositoryManager
                .obtainRetrofitService(ServiceApi.class)
                .fetchServiceList(url);
    }
}
