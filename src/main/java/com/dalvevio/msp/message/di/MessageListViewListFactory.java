/*
 * Supplies an empty message-model list from MessageListViewModule.provideEmptyList, throwing if
 * that returns null. create() hands out a single stateless instance, built only when the nested
 * holder class is first touched, while each get() still yields a new list.
 */
package com.dalvevio.msp.message.di;

import com.dalvevio.msp.message.mvp.model.entity.MessageListModel;

import java.util.List;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MessageListViewListFactory implements Factory<List<MessageListModel>> {
  @Override
  public List<MessageListModel> get() {
    return provideList();
  }

  public List<MessageListModel> provideList() {
    return proxyProvideEmptyList();
  }

  public static MessageListViewListFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static List<MessageListModel> proxyProvideEmptyList() {
    return Preconditions.checkNotNull(MessageListViewModule.provideEmptyList(), "Cannot return null from a non-@Nullable @Provides method");
  }

  private static final class InstanceHolder {
    private static final MessageListViewListFactory INSTANCE = new MessageListViewListFactory();
  }
}
