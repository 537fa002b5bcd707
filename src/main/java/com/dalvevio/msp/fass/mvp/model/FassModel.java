/*
 * Implements the Fass data source by handing each request to Retrofit services taken from the
 * RepositoryManager. Statistics, locus and app-list calls go to FassApi, while the auth-config
 * call goes to the shared ApiService. No mapping, caching or threading is added, so callers get
 * the service Observables as they are. After onDestroy both service fields are null, and any later
 * request throws a NullPointerException.
 */
package com.dalvevio.msp.fass.mvp.model;

import com.dalvevio.msp.commonsdk.http.ApiService;
import com.dalvevio.msp.commonsdk.model.AuthConfigResp;
import com.dalvevio.msp.commonsdk.model.HttpResult;
import com.dalvevio.msp.fass.mvp.contract.FassContract;
import com.dalvevio.msp.fass.mvp.model.api.FassApi;
import com.dalvevio.msp.fass.mvp.model.entity.FassAppListResp;
import com.dalvevio.msp.fass.mvp.model.entity.FassLocusResp;
import com.dalvevio.msp.fass.mvp.model.entity.FassStatisticsResp;
import com.calvatra.arms.integration.RepositoryManager;
import com.calvatra.arms.mvp.BaseModel;

import io.reactivex.Observable;

public class FassModel extends BaseModel implements FassContract.FassDataSource {
    private FassApi fassApi;
    private ApiService commonApi;

    public FassModel(RepositoryManager repositoryManager) {
        super(repositoryManager);
        // Both services are looked up once here, so the repository manager must already be able to
        // build Retrofit services when the model is constructed.
        this.fassApi = mRepositoryManager.obtainRetrofitService(FassApi.class);
        this.commonApi = mRepositoryManager.obtainRetrofitService(ApiService.class);
    }

    @Override
    public Observable<HttpResult<FassStatisticsResp>> getStatistics(String url, String dateType) {
        return fassApi.getStatistics(url,dateType);
    }

    @Override
    public Observable<HttpResult<FassLocusResp>> getLocus(String url) {
        return fassApi.getLocus(url);
    }

    @Override
    public Observable<HttpResult<FassAppListResp>> getAppList(String url, String columnCode) {
        return fassApi.getAppList(url, columnCode);
    }

    @Override
    public Observable<HttpResult<AuthConfigResp>> getAuthConfig(String url, String appId, String ebizCode) {
        return commonApi.getAuthConfig(url, appId, ebizCode);
    }

    @Override
    public void onDestroy() {
        // The base class is torn down first; the service references are then dropped so the model
        // keeps no network services alive.
        super.onDestroy();
        this.fassApi = null;
        this.commonApi = null;
    }
}
