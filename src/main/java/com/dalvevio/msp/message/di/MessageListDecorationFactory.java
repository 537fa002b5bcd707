/*
 * Supplies the divider for the message list. Each get() fetches the messages view from the
 * provider and passes it to MessageListModule.provideItemDecoration, which builds a new divider
 * from that view's context. The static proxy does the same for a view the caller already holds,
 * and it throws rather than returning null.
 */
package com.dalvevio.msp.message.di;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvevio.msp.message.mvp.contract.MessagesContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class MessageListDecorationFactory implements Factory<RecyclerView.ItemDecoration> {
  private final Provider<MessagesContract.View2> provider;

  public MessageListDecorationFactory(Provider<MessagesContract.View2> provider) {
    this.provider = provider;
  }

  @Override
  public RecyclerView.ItemDecoration get() {
    return provideDecoration();
  }

  public RecyclerView.ItemDecoration provideDecoration() {
    return proxyProvideItemDecoration(provider.get());
  }

  public static MessageListDecorationFactory create(Provider<MessagesContract.View2> provider) {
    return new MessageListDecorationFactory(provider);
  }

  public static RecyclerView.ItemDecoration proxyProvideItemDecoration(MessagesContract.View2 view) {
    return Preconditions.checkNotNull(MessageListModule.provideItemDecoration(view), "Cannot return null from a non-@Nullable @Provides method");
  }
}
