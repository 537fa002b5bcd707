/*
 * Implements the message detail Model by forwarding each call unchanged to a Retrofit MessageApi,
 * which it obtains from the RepositoryManager once, at construction. onDestroy drops that
 * reference, so any later loadDetail or markNotificationRead would fail with a
 * NullPointerException; it must be the last call.
 */
package com.dalvevio.msp.message.mvp.model;

import com.dalvevio.msp.commonsdk.model.BaseResp;
import com.dalvevio.msp.commonsdk.model.HttpResult;
import com.dalvevio.msp.message.mvp.contract.MessageDetailContract;
import com.dalvevio.msp.message.mvp.model.api.MessageApi;
import com.dalvevio.msp.message.mvp.model.entity.MessageDetailRequest;
import com.calvatra.arms.integration.RepositoryManager;
import com.calvatra.arms.mvp.BaseModel;

import io.reactivex.Observable;

public class MessageDetailModel extends BaseModel implements MessageDetailContract.Model {

    private MessageApi api;

    public MessageDetailModel(RepositoryManager repositoryManager) {
        super(repositoryManager);
        api = mRepositoryManager.obtainRetrofitService(MessageApi.class);
    }

    /**
     * The return type spells out the entity package in full because this class has the same simple
     * name, MessageDetailModel, as the reply entity.
     */
    @Override
    public Observable<HttpResult<com.dalvevio.msp.message.mvp.model.entity.MessageDetailModel>> loadDetail(String url, MessageDetailRequest messageDetailRequest){
        return api.loadDetail(url, messageDetailRequest);
    }

    @Override
    public Observable<HttpResult<BaseResp>> markNotificationRead(String url, String notificationId) {
        return api.markNotificationRead(url, notificationId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.api = null;
    }
}
