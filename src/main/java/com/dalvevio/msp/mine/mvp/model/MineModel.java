/*
 * Network model for the "me" screen. It resolves two Retrofit service interfaces once in the
 * constructor and forwards each contract call straight to one of them without transforming the
 * result. Config, income, function list and agent update go to MineService, while the auth config
 * query goes to the shared ApiService. onDestroy drops both references, so no call may follow it.
 */
package com.dalvevio.msp.mine.mvp.model;

import com.dalvevio.msp.commonsdk.http.ApiService;
import com.dalvevio.msp.commonsdk.http.CommonModel;
import com.dalvevio.msp.commonsdk.model.AuthConfigResp;
import com.dalvevio.msp.commonsdk.model.BaseResp;
import com.dalvevio.msp.commonsdk.model.HttpResult;
import com.dalvevio.msp.mine.mvp.contract.MineContract;
import com.dalvevio.msp.mine.mvp.model.api.service.MineService;
import com.dalvevio.msp.mine.mvp.model.entity.FunctionListResp;
import com.dalvevio.msp.mine.mvp.model.entity.IncomeResp;
import com.dalvevio.msp.mine.mvp.model.entity.MineConfig;
import com.dalvevio.msp.mine.mvp.model.entity.UpdateAgentInfoRequest;
import com.calvatra.arms.integration.RepositoryManager;

import io.reactivex.Observable;

/**
 * 我的模块
 */
public class MineModel extends CommonModel implements MineContract.MineContractModel {
    private MineService mineService;
    private ApiService commonService;

    public MineModel(RepositoryManager repositoryManager) {
        super(repositoryManager);

        // Resolved eagerly through the repository manager held by the superclass, so every later
        // call reuses the same service objects.
        mineService = mRepositoryManager.obtainRetrofitService(MineService.class);
        commonService = mRepositoryManager.obtainRetrofitService(ApiService.class);
    }

    @Override
    public Observable<HttpResult<MineConfig>> getMineConfig(String token) {
        return mineService.getMineConfig(token);
    }

    @Override
    public Observable<HttpResult<IncomeResp>> getIncome(String token) {
        return mineService.getIncome(token);
    }

    @Override
    public Observable<HttpResult<FunctionListResp>> getFunctionList(String token) {
        return mineService.getFunctionList(token);
    }

    @Override
    public Observable<HttpResult<BaseResp>> updateAgentInfo(String token, UpdateAgentInfoRequest request) {
        return mineService.updateAgentInfo(token, request);
    }

    @Override
    public Observable<HttpResult<AuthConfigResp>> getAuthConfig(String token, String companyId, String companyName) {
        return commonService.getAuthConfig(token, companyId, companyName);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Nulling the services after super.onDestroy() makes any later call fail with a
        // NullPointerException instead of using a released model.
        mineService = null;
        commonService = null;
    }
}
