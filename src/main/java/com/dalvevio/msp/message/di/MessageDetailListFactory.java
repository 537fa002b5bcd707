/*
 * Supplies an empty list of detail items from MessageDetailModule.provideEmptyList, throwing if
 * that returns null. Every create() call shares one stateless factory instance, held in a nested
 * class so it is built only on first use, while each get() still returns a fresh list.
 */
package com.dalvevio.msp.message.di;

import com.dalvevio.msp.message.mvp.model.entity.MessageDetailItemModel;

import java.util.List;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MessageDetailListFactory implements Factory<List<MessageDetailItemModel>> {
  @Override
  public List<MessageDetailItemModel> get() {
    return provideList();
  }

  public List<MessageDetailItemModel> provideList() {
    return proxyProvideEmptyList();
  }

  public static MessageDetailListFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static List<MessageDetailItemModel> proxyProvideEmptyList() {
    return Preconditions.checkNotNull(MessageDetailModule.provideEmptyList(), "Cannot return null from a non-@Nullable @Provides method");
  }

  private static final class InstanceHolder {
    private static final MessageDetailListFactory INSTANCE = new MessageDetailListFactory();
  }
}
