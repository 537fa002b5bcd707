/*
 * Supplies the message list's layout manager. It fetches the messages view from its provider and
 * passes it to MessageListModule.provideLayoutManager, throwing instead of returning null.
 */
package com.dalvevio.msp.message.di;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvevio.msp.message.mvp.contract.MessagesContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class MessageListLayoutManagerFactory implements Factory<RecyclerView.LayoutManager> {
  private final Provider<MessagesContract.View2> provider;

  public MessageListLayoutManagerFactory(Provider<MessagesContract.View2> provider) {
    this.provider = provider;
  }

  @Override
  public RecyclerView.LayoutManager get() {
    return provideLayoutManager();
  }

  public RecyclerView.LayoutManager provideLayoutManager() {
    // Each call yields a new layout manager, which matters because one instance can serve only one
    // RecyclerView at a time.
    return proxyProvideLayoutManager(provider.get());
  }

  public static MessageListLayoutManagerFactory create(Provider<MessagesContract.View2> provider) {
    return new MessageListLayoutManagerFactory(provider);
  }

  public static RecyclerView.LayoutManager proxyProvideLayoutManager(MessagesContract.View2 view) {
    return Preconditions.checkNotNull(MessageListModule.provideLayoutManager(view), "Cannot return null from a non-@Nullable @Provides method");
  }
}
