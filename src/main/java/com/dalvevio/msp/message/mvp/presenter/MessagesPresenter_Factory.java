/*
 * Builds MessagesPresenter instances from five providers. get first constructs the presenter with
 * the model and the view, then fills the error handler, the list and the adapter through
 * MessagesPresenterInjector. Every provider is read again on each get call, so whether values are
 * shared between presenters depends on how those providers scope them. The field injections run
 * only after the constructor returns, so the constructor itself cannot use them.
 */
package com.dalvevio.msp.message.mvp.presenter;

import com.dalvevio.msp.message.mvp.contract.MessagesContract;
import com.dalvevio.msp.message.mvp.model.entity.MessageListModel;
import com.calvatra.arms.base.DefaultAdapter;

import java.util.List;

import dagger.internal.Factory;
import javax.inject.Provider;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class MessagesPresenter_Factory implements Factory<MessagesPresenter> {
  private final Provider<MessagesContract.Model> modelProvider;

  private final Provider<MessagesContract.View2> viewProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  private final Provider<List<MessageListModel>> listProvider;

  private final Provider<DefaultAdapter<MessageListModel>> adapterProvider;

  public MessagesPresenter_Factory(Provider<MessagesContract.Model> modelProvider,
      Provider<MessagesContract.View2> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider, Provider<List<MessageListModel>> listProvider,
      Provider<DefaultAdapter<MessageListModel>> adapterProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.listProvider = listProvider;
    this.adapterProvider = adapterProvider;
  }

  @Override
  public MessagesPresenter get() {
    // Constructor arguments come first; the three fields set below stay unset until the injector
    // calls that follow.
    MessagesPresenter instance = newMessagesPresenter(modelProvider.get(), viewProvider.get());
    MessagesPresenterInjector.injectErrorHandler(instance, errorHandlerProvider.get());
    MessagesPresenterInjector.injectList(instance, listProvider.get());
    MessagesPresenterInjector.injectAdapter(instance, adapterProvider.get());
    return instance;
  }

  /**
   * Static entry point equivalent to the constructor; it holds the providers without reading any
   * of them until get runs.
   */
  public static MessagesPresenter_Factory create(
      Provider<MessagesContract.Model> modelProvider,
      Provider<MessagesContract.View2> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider, Provider<List<MessageListModel>> listProvider,
      Provider<DefaultAdapter<MessageListModel>> adapterProvider) {
    return new MessagesPresenter_Factory(
        modelProvider, viewProvider, errorHandlerProvider, listProvider, adapterProvider);
  }

  /**
   * Builds a presenter from the model and the view only, leaving the injected fields empty;
   * callers using this directly must fill them themselves.
   */
  public static MessagesPresenter newMessagesPresenter(MessagesContract.Model model,
      MessagesContract.View2 rootView) {
    return new MessagesPresenter(model, rootView);
  }
}
