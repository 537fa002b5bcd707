/*
 * Implements the message list Model by forwarding calls to two Retrofit services obtained from the
 * RepositoryManager in the constructor. MessageApi carries the list request and the mark-read
 * request, and the shared ApiService carries the auth config request. The forwarding matches
 * MessagesFragmentModel call for call. onDestroy clears both services after the base teardown, so
 * it must be the last call on an instance.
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

public class MessagesModel extends BaseModel implements MessagesContract.Model{

    private MessageApi api;

    private ApiService authApi;

    public MessagesModel(RepositoryManager repositoryManager) {
        super(repositoryManager);
        // Both services are fetched eagerly here, before any request, so a missing Retrofit setup
        // surfaces at construction time.
        api = mRepositoryManager.obtainRetrofitService(MessageApi.class);
        authApi = mRepositoryManager.obtainRetrofitService(ApiService.class);
    }

    @Override
    public Observable<HttpResult<MessageListResp>> loadMessages(String url,String messageType){
        // messageType goes out as the backOrFrontMessageType form field.
        return api.loadMessages(url,messageType);
    }

    @Override
    public Observable<HttpResult<AuthConfigResp>> loadAuthConfig(String appId, String url, String hash) {
        return authApi.getAuthConfig(appId, url, hash);
    }

    @Override
    public Observable<HttpResult<BaseResp>> markRead(String url, MarkReadRequest request) {
        // The whole MarkReadRequest is posted as the body.
        return api.markRead(url, request);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.api = null;
        this.authApi = null;
    }
}
