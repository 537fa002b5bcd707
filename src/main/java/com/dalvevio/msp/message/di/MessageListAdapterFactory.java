/*
 * Builds the message-list adapter: get() goes through provideAdapter(), which takes a list of
 * message models from the injected provider and hands it to MessageListModule.provideAdapter.
 * Callers receive the base DefaultAdapter type, not the concrete adapter, and a null result throws
 * with the fixed message.
 */
package com.dalvevio.msp.message.di;

import com.dalvevio.msp.message.mvp.model.entity.MessageListModel;
import com.calvatra.arms.base.DefaultAdapter;

import java.util.List;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class MessageListAdapterFactory implements Factory<DefaultAdapter<MessageListModel>> {
  private final Provider<List<MessageListModel>> provider;

  public MessageListAdapterFactory(Provider<List<MessageListModel>> provider) {
    this.provider = provider;
  }

  @Override
  public DefaultAdapter<MessageListModel> get() {
    return provideAdapter();
  }

  public DefaultAdapter<MessageListModel> provideAdapter() {
    return proxyProvideAdapter(provider.get());
  }

  public static MessageListAdapterFactory create(Provider<List<MessageListModel>> provider) {
    return new MessageListAdapterFactory(provider);
  }

  public static DefaultAdapter<MessageListModel> proxyProvideAdapter(List<MessageListModel> models) {
    return Preconditions.checkNotNull(MessageListModule.provideAdapter(models), "Cannot return null from a non-@Nullable @Provides method");
  }
}
