package com.dalvevio.msp.message.di.component;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvevio.msp.message.di.MessageListAdapterFactory;
import com.dalvevio.msp.message.di.MessageListDecorationFactory;
import com.dalvevio.msp.message.di.MessageListLayoutManagerFactory;
import com.dalvevio.msp.message.di.MessageListListFactory;
import com.dalvevio.msp.message.mvp.contract.MessagesContract;
import com.dalvevio.msp.message.mvp.model.MessagesModel;
import com.dalvevio.msp.message.mvp.model.MessagesModelFactory;
import com.dalvevio.msp.message.mvp.model.entity.MessageListModel;
import com.dalvevio.msp.message.mvp.presenter.MessagesPresenter;
import com.dalvevio.msp.message.mvp.presenter.MessagesPresenter_Factory;
import com.dalvevio.msp.message.mvp.ui.activity.MessagesActivity;
import com.dalvevio.msp.message.mvp.ui.activity.MessagesActivityInjector;
import com.calvatra.arms.base.BaseActivity_MembersInjector;
import com.calvatra.arms.base.DefaultAdapter;
import com.calvatra.arms.di.component.AppComponent;
import com.calvatra.arms.integration.RepositoryManager;

import java.util.List;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * The list and the adapter are scoped to the component (DoubleCheck), so the presenter fills the
 * same list the adapter shows.
 */
@SuppressWarnings("unchecked")
public final class DaggerMessagesComponent implements MessagesComponent {
    private Provider<RepositoryManager> repositoryManagerProvider;
    private Provider<MessagesModel> messagesModelProvider;
    private Provider<MessagesContract.View2> viewProvider;
    private Provider<RxErrorHandler> errorHandlerProvider;
    private Provider<List<MessageListModel>> listProvider;
    private Provider<DefaultAdapter<MessageListModel>> adapterProvider;
    private Provider<RecyclerView.LayoutManager> layoutManagerProvider;
    private Provider<RecyclerView.ItemDecoration> itemDecorationProvider;
    private Provider<MessagesPresenter> messagesPresenterProvider;

    private DaggerMessagesComponent(AppComponent appComponentBuilder, MessagesContract.View2 viewBuilder) {
        initialize(appComponentBuilder, viewBuilder);
    }

    public static MessagesComponent.Builder builder() {
        return new DaggerMessagesComponentBuilder();
    }

    private void initialize(final AppComponent appComponentBuilder, final MessagesContract.View2 viewBuilder) {
        this.repositoryManagerProvider = new RepositoryManagerProvider(appComponentBuilder);
        this.messagesModelProvider = DoubleCheck.provider(MessagesModelFactory.create(repositoryManagerProvider));
        this.viewProvider = InstanceFactory.create(viewBuilder);
        this.errorHandlerProvider = new ErrorHandlerProvider(appComponentBuilder);
        this.listProvider = DoubleCheck.provider(MessageListListFactory.create());
        this.adapterProvider = DoubleCheck.provider(MessageListAdapterFactory.create(listProvider));
        this.layoutManagerProvider = DoubleCheck.provider(MessageListLayoutManagerFactory.create(viewProvider));
        this.itemDecorationProvider = DoubleCheck.provider(MessageListDecorationFactory.create(viewProvider));
        this.messagesPresenterProvider = DoubleCheck.provider(MessagesPresenter_Factory.create((Provider) messagesModelProvider, viewProvider, errorHandlerProvider, listProvider, adapterProvider));
    }

    @Override
    public void inject(MessagesActivity arg0) {
        injectMessagesActivity(arg0);
    }

    private MessagesActivity injectMessagesActivity(MessagesActivity instance) {
        BaseActivity_MembersInjector.injectPresenter(instance, messagesPresenterProvider.get());
        MessagesActivityInjector.setLayoutManager(instance, layoutManagerProvider.get());
        MessagesActivityInjector.setItemDecoration(instance, itemDecorationProvider.get());
        MessagesActivityInjector.setAdapter(instance, adapterProvider.get());
        return instance;
    }

    private static final class DaggerMessagesComponentBuilder implements MessagesComponent.Builder {
        private AppComponent appComponent;
        private MessagesContract.View2 view;

        @Override
        public MessagesComponent.Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        @Override
        public MessagesComponent.Builder view(MessagesContract.View2 view) {
            this.view = Preconditions.checkNotNull(view);
            return this;
        }

        @Override
        public MessagesComponent build() {
            Preconditions.checkBuilderRequirement(view, MessagesContract.View2.class);
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new DaggerMessagesComponent(appComponent, view);
        }
    }

    private static class RepositoryManagerProvider implements Provider<RepositoryManager> {
        private final AppComponent appComponent;

        RepositoryManagerProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public RepositoryManager get() {
            return Preconditions.checkNotNull(appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class ErrorHandlerProvider implements Provider<RxErrorHandler> {
        private final AppComponent appComponent;

        ErrorHandlerProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public RxErrorHandler get() {
            return Preconditions.checkNotNull(appComponent.rxErrorHandler(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
