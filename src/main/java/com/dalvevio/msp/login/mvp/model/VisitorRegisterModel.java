/*
 * Supplies the visitor registration calls. registerVisitor goes to the API's joinAgent, while
 * login and getUserInfo forward to the same AccountApi methods the login screen uses. Each method
 * returns the service's Observable unchanged, and onDestroy clears the service, which is obtained
 * once after construction.
 */
package com.dalvevio.msp.login.mvp.model;

import com.dalvevio.msp.commonsdk.model.BaseResp;
import com.dalvevio.msp.commonsdk.model.HttpResult;
import com.dalvevio.msp.commonservice.login.bean.UserInfo;
import com.dalvevio.msp.login.mvp.contract.VisitorRegisterContract;
import com.dalvevio.msp.login.mvp.model.api.AccountApi;
import com.dalvevio.msp.login.mvp.model.entity.LoginResp;
import com.calvatra.arms.integration.RepositoryManager;
import com.calvatra.arms.mvp.BaseModel;

import io.reactivex.Observable;

public class VisitorRegisterModel extends BaseModel implements VisitorRegisterContract.Model {
    /**
     * This is initialized only after super(repositoryManager) has returned, following Java's
     * field-initializer order.
     */
    private AccountApi apiService = mRepositoryManager.obtainRetrofitService(AccountApi.class);

    public VisitorRegisterModel(RepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<HttpResult<BaseResp>> registerVisitor(String mobile, String smsId, String smsCode, int postType, String recCode) {
        // postType is passed as an int and recCode as given. Nothing here checks or defaults
        // either value, so a null recCode reaches the API as null.
        return apiService.joinAgent(mobile, smsId, smsCode, postType, recCode);
    }

    @Override
    public Observable<HttpResult<LoginResp>> login(String username, String password, String imageId, String imageCode,
                                                   String mobile, String smsId, String smsCode, String deviceId,
                                                   String appVersion, String osVersion, String deviceModel, String channelId,
                                                   String lastlocation) {
        return apiService.login(username, password, imageId, imageCode, mobile, smsId, smsCode, deviceId, appVersion, osVersion, deviceModel, channelId, lastlocation);
    }

    @Override
    public Observable<HttpResult<UserInfo>> getUserInfo(String token) {
        return apiService.getUserInfo(token);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this line, any of the three requests would throw NullPointerException.
        this.apiService = null;
    }
}
