/*
 * Assigns the error handler, message list and adapter directly to fields of a given
 * MessagesFragmentPresenter. This depends on those package-private fields being visible from this
 * package, and each call overwrites the previous value.
 */
package com.dalvevio.msp.message.mvp.presenter;

import com.dalvevio.msp.message.mvp.model.entity.MessageListModel;
import com.calvatra.arms.base.DefaultAdapter;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class MessagesFragmentPresenterMembersInjector {
    public static void injectErrorHandler(MessagesFragmentPresenter instance, RxErrorHandler errorHandler) {
        instance.errorHandler = errorHandler;
    }

    public static void injectMessageList(MessagesFragmentPresenter instance, List<MessageListModel> messageList) {
        instance.messageList = messageList;
    }

    public static void injectAdapter(MessagesFragmentPresenter instance, DefaultAdapter<MessageListModel> adapter) {
        instance.adapter = adapter;
    }
}
