/*
 * Builds MessageDetailPresenter objects for Dagger. The model and view go to the constructor, and
 * the error handler, item list and adapter are then written into the new presenter through
 * MessageDetailPresenterMembersInjector. Each call to get() asks all five providers for one value
 * each, so whether two presenters share a list or an adapter depends on how those providers are
 * scoped. create and the public constructor give the same factory.
 */
package com.dalvevio.msp.message.mvp.presenter;

import com.dalvevio.msp.message.mvp.contract.MessageDetailContract;
import com.dalvevio.msp.message.mvp.model.entity.MessageDetailItemModel;
import com.dalvevio.msp.message.mvp.ui.adapter.MessagesDetailAdapter;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class MessageDetailPresenterFactory implements dagger.internal.Factory<MessageDetailPresenter> {
    private final javax.inject.Provider<MessageDetailContract.Model> modelProvider;

    private final javax.inject.Provider<MessageDetailContract.View2> viewProvider;

    private final javax.inject.Provider<RxErrorHandler> errorHandlerProvider;

    private final javax.inject.Provider<List<MessageDetailItemModel>> messageDetailItemsProvider;

    private final javax.inject.Provider<MessagesDetailAdapter> adapterProvider;

    public MessageDetailPresenterFactory(javax.inject.Provider<MessageDetailContract.Model> modelProvider, javax.inject.Provider<MessageDetailContract.View2> viewProvider, javax.inject.Provider<RxErrorHandler> errorHandlerProvider, javax.inject.Provider<List<MessageDetailItemModel>> messageDetailItemsProvider, javax.inject.Provider<MessagesDetailAdapter> adapterProvider) {
        this.modelProvider = modelProvider;
        this.viewProvider = viewProvider;
        this.errorHandlerProvider = errorHandlerProvider;
        this.messageDetailItemsProvider = messageDetailItemsProvider;
        this.adapterProvider = adapterProvider;
    }

    @Override
    public MessageDetailPresenter get() {
        // The presenter is constructed first because the injector writes fields on an existing
        // instance. The three field writes follow in a fixed order, and none of them reads
        // another.
        MessageDetailPresenter instance = newInstance(modelProvider.get(), viewProvider.get());
        MessageDetailPresenterMembersInjector.injectErrorHandler(instance, errorHandlerProvider.get());
        MessageDetailPresenterMembersInjector.injectMessageList(instance, messageDetailItemsProvider.get());
        MessageDetailPresenterMembersInjector.injectAdapter(instance, adapterProvider.get());
        return instance;
    }

    public static MessageDetailPresenterFactory create(
        javax.inject.Provider<MessageDetailContract.Model> modelProvider,
        javax.inject.Provider<MessageDetailContract.View2> viewProvider,
        javax.inject.Provider<RxErrorHandler> errorHandlerProvider,
        javax.inject.Provider<List<MessageDetailItemModel>> messageDetailItemsProvider,
        javax.inject.Provider<MessagesDetailAdapter> adapterProvider) {
        return new MessageDetailPresenterFactory(modelProvider, viewProvider, errorHandlerProvider, messageDetailItemsProvider, adapterProvider);
    }

    /**
     * This only runs the two-argument constructor, so a presenter taken from here alone gets none
     * of the three fields this class injects.
     */
    public static MessageDetailPresenter newInstance(MessageDetailContract.Model model, MessageDetailContract.View2 view) {
        return new MessageDetailPresenter(model, view);
    }
}
