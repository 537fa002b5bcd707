/*
 * Backs the join-us flow with two pass-through requests on the AccountApi taken from the
 * repository manager. One asks for an SMS id, and the other joins by calling the same login method
 * that LoginModel uses, with all thirteen values in order. onDestroy clears the service.
 */
package com.dalvevio.msp.login.mvp.model;

import com.dalvevio.msp.commonsdk.model.HttpResult;
import com.dalvevio.msp.login.mvp.contract.JoinUsContract;
import com.dalvevio.msp.login.mvp.model.api.AccountApi;
import com.dalvevio.msp.login.mvp.model.entity.LoginResp;
import com.dalvevio.msp.login.mvp.model.entity.SmsIdResp;
import com.calvatra.arms.integration.RepositoryManager;
import com.calvatra.arms.mvp.BaseModel;

import io.reactivex.Observable;

public class JoinUsModel extends BaseModel implements JoinUsContract.JoinUsModel2 {
    /**
     * This is set after the superclass constructor returns, because Java runs field initializers
     * at that point.
     */
    private AccountApi apiService = mRepositoryManager.obtainRetrofitService(AccountApi.class);

    public JoinUsModel(RepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<HttpResult<SmsIdResp>> requestSmsId(String userToken, String mobile, String smsSign, String smsType) {
        return apiService.requestSmsId(userToken, mobile, smsSign, smsType);
    }

    @Override
    public Observable<HttpResult<LoginResp>> joinUs(String username, String password, String imageId, String imageCode,
                                              String mobile, String smsId, String smsCode, String deviceId,
                                              String appVersion, String osVersion, String deviceModel, String channelId,
                                              String lastlocation){
        // No join-specific API call is made here. The result is whatever the login method returns,
        // wrapped as a LoginResp.
        return apiService.login(username, password, imageId, imageCode, mobile, smsId, smsCode, deviceId, appVersion,
                osVersion, deviceModel, channelId, lastlocation);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this line, a call to either request would throw NullPointerException.
        this.apiService = null;
    }
}
