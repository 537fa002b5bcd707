/*
 * Implements the message list Model for the fragment by forwarding calls to two Retrofit services
 * taken from the RepositoryManager. MessageApi serves the list and mark-read requests, and
 * ApiService serves the auth config. Its calls are the same as those in MessagesModel. onDestroy
 * releases both services, so no request may follow it.
 */
package com.dalvevio.msp.message.mvp.model;

import com.dalvevio.msp.commonsdk.http.ApiService;
import com.dalvevio.msp.commonsdk.model.AuthConfigResp;
import com.dalvevio.msp.commonsdk.model.BaseResp;
import com.dalvevio.msp.commonsdk.model.HttpResult;
import com.dalvevio.msp.message.mvp.contract.MessagesContract;
import com.dalvevio.msp.message.mvp.model.api.MessageApi;
import com.dalvevio.msp.message.mvp.model.entity.MarkReadRequest;
import com.dalvevio.msp.message.mvp.model.entity.MessageListResp;
import com.calvatra.arms.integration.RepositoryManager;
import com.calvatra.arms.mvp.BaseModel;

import io.reactivex.Observable;

public class MessagesFragmentModel extends BaseModel implements MessagesContract.Model{

    private MessageApi api;

    private ApiService authApi;

    public MessagesFragmentModel(RepositoryManager repositoryManager) {
        super(repositoryManager);
        api = mRepositoryManager.obtainRetrofitService(MessageApi.class);
        // Obtained separately because the auth config endpoint belongs to the shared ApiService
        // and not to MessageApi.
        authApi = mRepositoryManager.obtainRetrofitService(ApiService.class);
    }

    @Override
    public Observable<HttpResult<MessageListResp>> loadMessages(String url,String messageType){
        // messageType is sent as the backOrFrontMessageType form field.
        return api.loadMessages(url,messageType);
    }

    @Override
    public Observable<HttpResult<AuthConfigResp>> loadAuthConfig(String appId, String url, String hash) {
        // The arguments pass through in the same order, appId then url then hash, which
        // getAuthConfig expects.
        return authApi.getAuthConfig(appId, url, hash);
    }

    @Override
    public Observable<HttpResult<BaseResp>> markRead(String url, MarkReadRequest request) {
        return api.markRead(url, request);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.api = null;
        // Both references are cleared, so each of the three requests fails after destroy.
        this.authApi = null;
    }
}
