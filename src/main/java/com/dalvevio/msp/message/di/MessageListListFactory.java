/*
 * Supplies an empty message-model list from MessageListModule.provideEmptyList and throws if that
 * returns null. create() always returns the one stateless instance, built lazily the first time
 * the nested holder class is loaded, while the list itself is new on each get().
 */
package com.dalvevio.msp.message.di;

import com.dalvevio.msp.message.mvp.model.entity.MessageListModel;

import java.util.List;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MessageListListFactory implements Factory<List<MessageListModel>> {
  @Override
  public List<MessageListModel> get() {
    return provideList();
  }

  public List<MessageListModel> provideList() {
    return proxyProvideEmptyList();
  }

  public static MessageListListFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static List<MessageListModel> proxyProvideEmptyList() {
    return Preconditions.checkNotNull(MessageListModule.provideEmptyList(), "Cannot return null from a non-@Nullable @Provides method");
  }

  private static final class InstanceHolder {
    private static final MessageListListFactory INSTANCE = new MessageListListFactory();
  }
}
