/*
 * Implements the main model by passing each call unchanged to a MainApi service obtained from the
 * repository manager. Retrofit makes the request when the returned Observable is subscribed.
 */
package com.dalvevio.msp.main.mvp.model;

import com.dalvevio.msp.commonsdk.http.CommonModel;
import com.dalvevio.msp.commonsdk.model.BaseResp;
import com.dalvevio.msp.commonsdk.model.HttpResult;
import com.dalvevio.msp.main.mvp.contract.MainContract;
import com.dalvevio.msp.main.mvp.model.api.MainApi;
import com.calvatra.arms.integration.RepositoryManager;

import io.reactivex.Observable;

public class MainModel extends CommonModel implements MainContract.Model {

    private MainApi mainApi;

    public MainModel(RepositoryManager repositoryManager) {
        super(repositoryManager);
        // This line runs after super, so the inherited mRepositoryManager is read only after the
        // base constructor has finished.
        this.mainApi = mRepositoryManager.obtainRetrofitService(MainApi.class);
    }

    @Override
    public Observable<HttpResult<BaseResp>> uploadDeviceInfo(String url, String deviceId, String deviceName, String systemVersion, String deviceType, String appVersion) {
        return this.mainApi.uploadDeviceInfo(url,deviceId,deviceName,systemVersion,deviceType,appVersion);
    }

    @Override
    public Observable<HttpResult<BaseResp>> postToUrl(String url) {
        return this.mainApi.postToUrl(url);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After onDestroy mainApi is null, so this model must not serve any further
        // uploadDeviceInfo or postToUrl calls.
        this.mainApi = null;
    }
}
