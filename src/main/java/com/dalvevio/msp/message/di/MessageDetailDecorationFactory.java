/*
 * Supplies the spacing decoration for the message-detail list. Each get() asks the provider for
 * the detail view and passes it to MessageDetailModule.provideItemDecoration, which builds a new
 * decoration from that view's context; a null result throws rather than being returned.
 */
package com.dalvevio.msp.message.di;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvevio.msp.message.mvp.contract.MessageDetailContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class MessageDetailDecorationFactory implements Factory<RecyclerView.ItemDecoration> {
  private final Provider<MessageDetailContract.View2> provider;

  public MessageDetailDecorationFactory(Provider<MessageDetailContract.View2> provider) {
    this.provider = provider;
  }

  @Override
  public RecyclerView.ItemDecoration get() {
    return provideDecoration();
  }

  public RecyclerView.ItemDecoration provideDecoration() {
    return proxyProvideItemDecoration(provider.get());
  }

  /**
   * Unlike the list factory, create() makes a new factory each time, because each one must hold
   * the provider passed in.
   */
  public static MessageDetailDecorationFactory create(Provider<MessageDetailContract.View2> provider) {
    return new MessageDetailDecorationFactory(provider);
  }

  public static RecyclerView.ItemDecoration proxyProvideItemDecoration(MessageDetailContract.View2 view) {
    return Preconditions.checkNotNull(MessageDetailModule.provideItemDecoration(view), "Cannot return null from a non-@Nullable @Provides method");
  }
}
