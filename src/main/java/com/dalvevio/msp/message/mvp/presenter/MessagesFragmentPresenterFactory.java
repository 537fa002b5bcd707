/*
 * Builds MessagesFragmentPresenter objects for Dagger. The model and view go to the constructor,
 * and the error handler, message list and adapter are then written in through
 * MessagesFragmentPresenterMembersInjector. Each get() call asks all five providers for one value
 * each, so whether presenters share a list or adapter depends on how those providers are scoped.
 * create and the public constructor give the same factory.
 */
package com.dalvevio.msp.message.mvp.presenter;

import com.dalvevio.msp.message.mvp.contract.MessagesContract;
import com.dalvevio.msp.message.mvp.model.entity.MessageListModel;
import com.calvatra.arms.base.DefaultAdapter;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class MessagesFragmentPresenterFactory implements dagger.internal.Factory<MessagesFragmentPresenter> {
    private final javax.inject.Provider<MessagesContract.Model> modelProvider;

    private final javax.inject.Provider<MessagesContract.View2> viewProvider;

    private final javax.inject.Provider<RxErrorHandler> errorHandlerProvider;

    private final javax.inject.Provider<List<MessageListModel>> messageListProvider;

    private final javax.inject.Provider<DefaultAdapter<MessageListModel>> adapterProvider;

    public MessagesFragmentPresenterFactory(javax.inject.Provider<MessagesContract.Model> modelProvider, javax.inject.Provider<MessagesContract.View2> viewProvider, javax.inject.Provider<RxErrorHandler> errorHandlerProvider, javax.inject.Provider<List<MessageListModel>> messageListProvider, javax.inject.Provider<DefaultAdapter<MessageListModel>> adapterProvider) {
        this.modelProvider = modelProvider;
        this.viewProvider = viewProvider;
        this.errorHandlerProvider = errorHandlerProvider;
        this.messageListProvider = messageListProvider;
        this.adapterProvider = adapterProvider;
    }

    @Override
    public MessagesFragmentPresenter get() {
        // The instance has to exist before any field can be written. The three injections are
        // independent, and the order of the later ones has no effect on the result.
        MessagesFragmentPresenter instance = newInstance(modelProvider.get(), viewProvider.get());
        MessagesFragmentPresenterMembersInjector.injectErrorHandler(instance, errorHandlerProvider.get());
        MessagesFragmentPresenterMembersInjector.injectMessageList(instance, messageListProvider.get());
        MessagesFragmentPresenterMembersInjector.injectAdapter(instance, adapterProvider.get());
        return instance;
    }

    public static MessagesFragmentPresenterFactory create(
        javax.inject.Provider<MessagesContract.Model> modelProvider,
        javax.inject.Provider<MessagesContract.View2> viewProvider,
        javax.inject.Provider<RxErrorHandler> errorHandlerProvider,
        javax.inject.Provider<List<MessageListModel>> messageListProvider,
        javax.inject.Provider<DefaultAdapter<MessageListModel>> adapterProvider) {
        return new MessagesFragmentPresenterFactory(modelProvider, viewProvider, errorHandlerProvider, messageListProvider, adapterProvider);
    }

    /**
     * Runs the constructor only, so a presenter built here without get() lacks the error handler,
     * list and adapter that the presenter's request methods use.
     */
    public static MessagesFragmentPresenter newInstance(MessagesContract.Model model, MessagesContract.View2 view) {
        return new MessagesFragmentPresenter(model, view);
    }


}
