/*
 * Carries out the WeChat binding requests. getSmsCode forwards to the API's requestSmsCode and
 * bindWechat to bindOpenId, each with its arguments in order and its Observable returned
 * unchanged. The AccountApi is obtained once and cleared by onDestroy.
 */
package com.dalvevio.msp.login.mvp.model;

import com.dalvevio.msp.commonsdk.model.BaseResp;
import com.dalvevio.msp.commonsdk.model.HttpResult;
import com.dalvevio.msp.login.mvp.contract.WxBindContract;
import com.dalvevio.msp.login.mvp.model.api.AccountApi;
import com.dalvevio.msp.login.mvp.model.entity.SmsCodeResp;
import com.calvatra.arms.integration.RepositoryManager;
import com.calvatra.arms.mvp.BaseModel;

import io.reactivex.Observable;

public class WxBindModel extends BaseModel implements WxBindContract.Model {
    private AccountApi apiService = mRepositoryManager.obtainRetrofitService(AccountApi.class);

    public WxBindModel(RepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Once this runs, both requests would throw NullPointerException, so it must follow all
        // other calls.
        this.apiService = null;
    }

    @Override
    public Observable<HttpResult<SmsCodeResp>> getSmsCode(String url, String graphId, String mobile, String smsSign) {
        return apiService.requestSmsCode(url, graphId, mobile, smsSign);
    }

    @Override
    public Observable<HttpResult<BaseResp>> bindWechat(String url, String mobile, String smsId, String wxNo, String smsSign) {
        return apiService.bindOpenId(url, mobile, smsId, wxNo, smsSign);
    }

}
