/*
 * Implements the SMS-code check Model by delegating to AccountApi. requestSmsId forwards its four
 * arguments unchanged, and verifySmsCode maps to the API's checkSmsCode. The service is fetched
 * once when the model is built and released in onDestroy.
 */
package com.dalvevio.msp.login.mvp.model;

import com.dalvevio.msp.commonsdk.model.BaseResp;
import com.dalvevio.msp.commonsdk.model.HttpResult;
import com.dalvevio.msp.login.mvp.contract.SmsCodeVerifyContract;
import com.dalvevio.msp.login.mvp.model.api.AccountApi;
import com.dalvevio.msp.login.mvp.model.entity.SmsIdResp;
import com.calvatra.arms.integration.RepositoryManager;
import com.calvatra.arms.mvp.BaseModel;

import io.reactivex.Observable;

public class SmsCodeVerifyModel extends BaseModel implements SmsCodeVerifyContract.Model {
    private AccountApi apiService = mRepositoryManager.obtainRetrofitService(AccountApi.class);

    public SmsCodeVerifyModel(RepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<HttpResult<SmsIdResp>> requestSmsId(String url, String graphId, String mobile, String smsSign) {
        return apiService.requestSmsId(url, graphId, mobile, smsSign);
    }

    @Override
    public Observable<HttpResult<BaseResp>> verifySmsCode(String userToken, String smsId, String code) {
        // The contract's mobile argument arrives here as userToken and is passed first, followed
        // by smsId and then the code, in the same positions.
        return apiService.checkSmsCode(userToken, smsId, code);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.apiService = null;
    }

}
