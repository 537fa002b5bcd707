/*
 * Settings model whose only operation, logout, sends the token through the common ApiService
 * rather than MineService.
 */
package com.dalvevio.msp.mine.mvp.model;

import com.dalvevio.msp.commonsdk.http.ApiService;
import com.dalvevio.msp.commonsdk.model.BaseResp;
import com.dalvevio.msp.commonsdk.model.HttpResult;
import com.dalvevio.msp.mine.mvp.contract.SettingContract;
import com.calvatra.arms.integration.RepositoryManager;
import com.calvatra.arms.mvp.BaseModel;

import io.reactivex.Observable;

public class SettingModel extends BaseModel implements SettingContract.SettingContractModel {
    public SettingModel(RepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<HttpResult<BaseResp>> logout(String token) {
        // postAction is the ApiService method this model uses for logout. The service is looked up
        // on each call rather than stored, so nothing needs releasing.
        return mRepositoryManager.obtainRetrofitService(ApiService.class)
                .postAction(token);
    }
}
