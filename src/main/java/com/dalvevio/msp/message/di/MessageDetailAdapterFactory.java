/*
 * Builds the message-detail adapter: get() goes through provideAdapter(), which takes a list of
 * detail items from the injected provider and passes it to MessageDetailModule.provideAdapter. A
 * null result is never returned; the null check throws with the fixed message instead.
 */
package com.dalvevio.msp.message.di;

import com.dalvevio.msp.message.mvp.model.entity.MessageDetailItemModel;
import com.dalvevio.msp.message.mvp.ui.adapter.MessagesDetailAdapter;

import java.util.List;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class MessageDetailAdapterFactory implements Factory<MessagesDetailAdapter> {
  private final Provider<List<MessageDetailItemModel>> provider;

  public MessageDetailAdapterFactory(Provider<List<MessageDetailItemModel>> provider) {
    this.provider = provider;
  }

  @Override
  public MessagesDetailAdapter get() {
    return provideAdapter();
  }

  public MessagesDetailAdapter provideAdapter() {
    // The provider is asked on every call, so two adapters share a list only if that provider
    // hands back the same one.
    return proxyProvideAdapter(provider.get());
  }

  public static MessageDetailAdapterFactory create(Provider<List<MessageDetailItemModel>> provider) {
    return new MessageDetailAdapterFactory(provider);
  }

  public static MessagesDetailAdapter proxyProvideAdapter(List<MessageDetailItemModel> models) {
    return Preconditions.checkNotNull(MessageDetailModule.provideAdapter(models), "Cannot return null from a non-@Nullable @Provides method");
  }
}
