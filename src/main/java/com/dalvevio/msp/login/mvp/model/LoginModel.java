/*
 * Supplies the login screen's network calls by forwarding each one to AccountApi and returning the
 * Observable unchanged. The service is looked up once into a field, and onDestroy clears that
 * field. getGraphId instead looks the service up again on each call.
 */
package com.dalvevio.msp.login.mvp.model;

import com.dalvevio.msp.commonsdk.model.HttpResult;
import com.dalvevio.msp.commonservice.login.bean.UserInfo;
import com.dalvevio.msp.login.mvp.contract.LoginContract;
import com.dalvevio.msp.login.mvp.model.api.AccountApi;
import com.dalvevio.msp.login.mvp.model.entity.GraphIdResp;
import com.dalvevio.msp.login.mvp.model.entity.LoginResp;
import com.dalvevio.msp.login.mvp.model.entity.SmsIdResp;
import com.dalvevio.msp.login.mvp.model.entity.WxBindStateResp;
import com.calvatra.arms.integration.RepositoryManager;
import com.calvatra.arms.mvp.BaseModel;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

public class LoginModel extends BaseModel implements LoginContract.Model {
    /**
     * This is filled after super(repositoryManager) returns, because field initializers run after
     * the superclass constructor.
     */
    private AccountApi apiService = mRepositoryManager.obtainRetrofitService(AccountApi.class);

    public LoginModel(RepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<HttpResult<GraphIdResp>> getGraphId(String userName){
        // This reads mRepositoryManager rather than apiService, so the call does not depend on the
        // field that onDestroy sets to null.
        return mRepositoryManager.obtainRetrofitService(AccountApi.class)
                .getGraphId(userName);
    }

    @Override
    public Observable<ResponseBody> getCaptcha(String imageId,String userToken){
        // The raw ResponseBody is returned rather than an HttpResult, so the caller reads the body
        // itself.
        return apiService.getGraphImage(imageId,userToken);
    }


    @Override
    public Observable<HttpResult<LoginResp>> login(String username, String password, String imageId, String imageCode,
                                              String mobile, String smsId, String smsCode, String deviceId,
                                              String appVersion, String osVersion, String deviceModel, String channelId,
                                              String lastlocation){
        // The arguments are passed to the API by position, unchanged and in the order received.
        return apiService.login(username, password, imageId, imageCode, mobile, smsId, smsCode, deviceId, appVersion,
                osVersion, deviceModel, channelId, lastlocation);
    }


    @Override
    public Observable<HttpResult<UserInfo>> getUserInfo(String userToken){
        return apiService.getUserInfo(userToken);
    }


    @Override
    public Observable<HttpResult<SmsIdResp>> requestSmsId(String userToken, String mobile, String smsSign, String smsType) {
        return apiService.requestSmsId(userToken, mobile, smsSign, smsType);
    }

    @Override
    public Observable<HttpResult<WxBindStateResp>> getWxBindState(final String openId, final String userToken){
        return apiService.getWxBindState(openId,userToken);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this line, every method except getGraphId would throw NullPointerException.
        this.apiService = null;
    }

}
