/*
 * Supplies the inset divider for the message list view. Each get() fetches the messages view from
 * the provider and passes it to MessageListViewModule.provideItemDecoration, which builds a new
 * divider from that view's context. The static proxy serves callers that already hold a view, and
 * a null result throws instead of being returned.
 */
package com.dalvevio.msp.message.di;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvevio.msp.message.mvp.contract.MessagesContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class MessageListViewDecorationFactory implements Factory<RecyclerView.ItemDecoration> {
  private final Provider<MessagesContract.View2> provider;

  public MessageListViewDecorationFactory(Provider<MessagesContract.View2> provider) {
    this.provider = provider;
  }

  @Override
  public RecyclerView.ItemDecoration get() {
    return provideDecoration();
  }

  public RecyclerView.ItemDecoration provideDecoration() {
    return proxyProvideItemDecoration(provider.get());
  }

  public static MessageListViewDecorationFactory create(
      Provider<MessagesContract.View2> provider) {
    return new MessageListViewDecorationFactory(provider);
  }

  public static RecyclerView.ItemDecoration proxyProvideItemDecoration(MessagesContract.View2 view) {
    return Preconditions.checkNotNull(MessageListViewModule.provideItemDecoration(view), "Cannot return null from a non-@Nullable @Provides method");
  }
}
