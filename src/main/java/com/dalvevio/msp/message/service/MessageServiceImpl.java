package com.dalvevio.msp.message.service;

import android.app.Activity;
import android.content.Context;

import com.dalvevio.msp.commonsdk.event.EventMessage;
import com.dalvevio.msp.commonsdk.model.HttpResult;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.commonservice.appconfig.bean.AppConfig;
import com.dalvevio.msp.commonservice.message.MessageService;
import com.dalvevio.msp.message.mvp.model.api.MessageApi;
import com.dalvevio.msp.message.mvp.model.entity.MessageListModel;
import com.dalvevio.msp.message.mvp.model.entity.MessageListResp;
import com.calvatra.arms.integration.EventBus2;
import com.calvatra.arms.utils.ServiceProviderFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import logging.core.Logger;

/**
 * ARouter provider /message/service/MessageService: counts the unread messages of every message
 * type and posts the sum as EventMessage(10020), which the home, main and service tabs show as a
 * badge.
 */
public class MessageServiceImpl implements MessageService {

    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void openMessageCenter(Activity activity) {
        Context ctx = activity != null ? activity : context;
        AppConfig appConfig = RouteManager.getInstance().getAppConfigService().getAppConfig();
        MessageApi api = ServiceProviderFactory.obtainAppComponent(ctx).repositoryManager().obtainRetrofitService(MessageApi.class);
        api.loadMessages(appConfig.getGetMsgTypeApi(), "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::postUnreadCount, e -> Logger.tag("MessageService").log(e.getMessage()));
    }

    private void postUnreadCount(HttpResult<MessageListResp> result) {
        MessageListResp resp = result.getContent();
        if (!result.isSuccess() || resp == null || !resp.isSuccess() || resp.getContent() == null) {
            return;
        }
        int count = 0;
        for (MessageListModel type : resp.getContent()) {
            count += type.getCount();
        }
        EventBus2.getInstance().post(new EventMessage(10020, count));
    }
}
