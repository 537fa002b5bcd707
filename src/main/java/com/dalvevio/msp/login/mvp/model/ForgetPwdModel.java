/*
 * Serves the forgotten-password Model by passing each request straight to the AccountApi service
 * taken from the repository manager and returning its Observable unchanged. onDestroy then drops
 * that service.
 */
package com.dalvevio.msp.login.mvp.model;

import com.dalvevio.msp.commonsdk.model.BaseResp;
import com.dalvevio.msp.commonsdk.model.HttpResult;
import com.dalvevio.msp.login.mvp.contract.ForgetPwdContract;
import com.dalvevio.msp.login.mvp.model.api.AccountApi;
import com.dalvevio.msp.login.mvp.model.entity.SmsIdResp;
import com.calvatra.arms.integration.RepositoryManager;
import com.calvatra.arms.mvp.BaseModel;

import io.reactivex.Observable;

public class ForgetPwdModel extends BaseModel implements ForgetPwdContract.Model {
    /**
     * Java runs field initializers only after the superclass constructor returns, so this runs
     * after super(repositoryManager).
     */
    private AccountApi apiService = mRepositoryManager.obtainRetrofitService(AccountApi.class);

    public ForgetPwdModel(RepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<HttpResult<SmsIdResp>> requestSmsId(String userToken, String mobile, String smsSign, String smsType) {
        return apiService.requestSmsId(userToken, mobile, smsSign, smsType);
    }

    @Override
    public Observable<HttpResult<BaseResp>> resetPassword(String userToken, String mobile, String password2, String smsId, String smsCode, String password) {
        return apiService.resetPassword(userToken, mobile, password2, smsId, smsCode, password);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this line, either request method would throw NullPointerException, so onDestroy
        // must be the last call.
        this.apiService = null;
    }
}
