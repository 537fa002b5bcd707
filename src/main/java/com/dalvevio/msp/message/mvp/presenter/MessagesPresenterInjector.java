/*
 * Static setters that write an error handler, a message list and an adapter straight into a
 * MessagesPresenter's fields. MessagesPresenter_Factory.get calls each one right after it
 * constructs the presenter.
 */
package com.dalvevio.msp.message.mvp.presenter;

import com.dalvevio.msp.message.mvp.model.entity.MessageListModel;
import com.calvatra.arms.base.DefaultAdapter;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class MessagesPresenterInjector {
  public static void injectErrorHandler(MessagesPresenter instance, RxErrorHandler errorHandler) {
    instance.errorHandler = errorHandler;
  }

  public static void injectList(MessagesPresenter instance, List<MessageListModel> list) {
    instance.messageList = list;
  }

  public static void injectAdapter(MessagesPresenter instance,
      DefaultAdapter<MessageListModel> adapter) {
    instance.adapter = adapter;
  }
}
