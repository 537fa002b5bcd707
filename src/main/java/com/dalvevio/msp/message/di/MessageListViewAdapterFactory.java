/*
 * Builds the adapter for the message list view: get() goes through provideAdapter(), which takes a
 * message list from the injected provider and passes it to MessageListViewModule.provideAdapter.
 * The result is a MessagesAdapter seen as DefaultAdapter, and a null result throws with the fixed
 * message.
 */
package com.dalvevio.msp.message.di;

import com.dalvevio.msp.message.mvp.model.entity.MessageListModel;
import com.calvatra.arms.base.DefaultAdapter;

import java.util.List;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class MessageListViewAdapterFactory implements Factory<DefaultAdapter<MessageListModel>> {
  private final Provider<List<MessageListModel>> provider;

  public MessageListViewAdapterFactory(Provider<List<MessageListModel>> provider) {
    this.provider = provider;
  }

  @Override
  public DefaultAdapter<MessageListModel> get() {
    return provideAdapter();
  }

  public DefaultAdapter<MessageListModel> provideAdapter() {
    // The list comes from the provider on every call, not once when the factory is constructed.
    return proxyProvideAdapter(provider.get());
  }

  public static MessageListViewAdapterFactory create(
      Provider<List<MessageListModel>> provider) {
    return new MessageListViewAdapterFactory(provider);
  }

  public static DefaultAdapter<MessageListModel> proxyProvideAdapter(List<MessageListModel> list) {
    return Preconditions.checkNotNull(MessageListViewModule.provideAdapter(list), "Cannot return null from a non-@Nullable @Provides method");
  }
}
