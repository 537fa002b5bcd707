/*
 * Assigns the error handler, item list and adapter directly to fields of a given
 * MessageDetailPresenter. It relies on those fields being reachable from this package, and each
 * call replaces any earlier value.
 */
package com.dalvevio.msp.message.mvp.presenter;

import com.dalvevio.msp.message.mvp.model.entity.MessageDetailItemModel;
import com.dalvevio.msp.message.mvp.ui.adapter.MessagesDetailAdapter;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class MessageDetailPresenterMembersInjector {
    public static void injectErrorHandler(MessageDetailPresenter instance, RxErrorHandler errorHandler) {
        instance.errorHandler = errorHandler;
    }

    public static void injectMessageList(MessageDetailPresenter instance, List<MessageDetailItemModel> items) {
        instance.items = items;
    }

    public static void injectAdapter(MessageDetailPresenter instance, MessagesDetailAdapter adapter) {
        instance.adapter = adapter;
    }
}
