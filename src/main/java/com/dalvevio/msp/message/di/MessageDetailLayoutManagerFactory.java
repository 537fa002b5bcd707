/*
 * Supplies the layout manager for the message-detail list. It fetches the detail view from its
 * provider and passes it to MessageDetailModule.provideLayoutManager; a null result throws instead
 * of being returned.
 */
package com.dalvevio.msp.message.di;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvevio.msp.message.mvp.contract.MessageDetailContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class MessageDetailLayoutManagerFactory implements Factory<RecyclerView.LayoutManager> {
  private final Provider<MessageDetailContract.View2> provider;

  public MessageDetailLayoutManagerFactory(Provider<MessageDetailContract.View2> provider) {
    this.provider = provider;
  }

  @Override
  public RecyclerView.LayoutManager get() {
    return provideLayoutManager();
  }

  public RecyclerView.LayoutManager provideLayoutManager() {
    // Each call looks up the view again and yields a new layout manager, which matters because one
    // instance can be attached to only one RecyclerView at a time.
    return proxyProvideLayoutManager(provider.get());
  }

  public static MessageDetailLayoutManagerFactory create(
      Provider<MessageDetailContract.View2> provider) {
    return new MessageDetailLayoutManagerFactory(provider);
  }

  public static RecyclerView.LayoutManager proxyProvideLayoutManager(MessageDetailContract.View2 view) {
    return Preconditions.checkNotNull(MessageDetailModule.provideLayoutManager(view), "Cannot return null from a non-@Nullable @Provides method");
  }
}
