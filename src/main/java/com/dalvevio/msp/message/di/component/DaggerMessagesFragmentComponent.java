package com.dalvevio.msp.message.di.component;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvevio.msp.message.di.MessageListViewAdapterFactory;
import com.dalvevio.msp.message.di.MessageListViewDecorationFactory;
import com.dalvevio.msp.message.di.MessageListViewLayoutManagerFactory;
import com.dalvevio.msp.message.di.MessageListViewListFactory;
import com.dalvevio.msp.message.mvp.contract.MessagesContract;
import com.dalvevio.msp.message.mvp.model.MessagesFragmentModel;
import com.dalvevio.msp.message.mvp.model.MessagesFragmentModelFactory;
import com.dalvevio.msp.message.mvp.model.entity.MessageListModel;
import com.dalvevio.msp.message.mvp.presenter.MessagesFragmentPresenter;
import com.dalvevio.msp.message.mvp.presenter.MessagesFragmentPresenterFactory;
import com.dalvevio.msp.message.mvp.ui.fragment.MessagesFragment;
import com.dalvevio.msp.message.mvp.ui.fragment.FragmentFieldSetters;
import com.calvatra.arms.base.BaseFragment_MembersInjector;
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
public final class DaggerMessagesFragmentComponent implements MessagesFragmentComponent {
    private Provider<RepositoryManager> repositoryManagerProvider;
    private Provider<MessagesFragmentModel> messagesFragmentModelProvider;
    private Provider<MessagesContract.View2> viewProvider;
    private Provider<RxErrorHandler> errorHandlerProvider;
    private Provider<List<MessageListModel>> listProvider;
    private Provider<DefaultAdapter<MessageListModel>> adapterProvider;
    private Provider<RecyclerView.LayoutManager> layoutManagerProvider;
    private Provider<RecyclerView.ItemDecoration> itemDecorationProvider;
    private Provider<MessagesFragmentPresenter> messagesFragmentPresenterProvider;

    private DaggerMessagesFragmentComponent(AppComponent appComponentBuilder, MessagesContract.View2 viewBuilder) {
        initialize(appComponentBuilder, viewBuilder);
    }

    public static MessagesFragmentComponent.Builder builder() {
        return new DaggerMessagesFragmentComponentBuilder();
    }

    private void initialize(final AppComponent appComponentBuilder, final MessagesContract.View2 viewBuilder) {
        this.repositoryManagerProvider = new RepositoryManagerProvider(appComponentBuilder);
        this.messagesFragmentModelProvider = DoubleCheck.provider(MessagesFragmentModelFactory.create(repositoryManagerProvider));
        this.viewProvider = InstanceFactory.create(viewBuilder);
        this.errorHandlerProvider = new ErrorHandlerProvider(appComponentBuilder);
        this.listProvider = DoubleCheck.provider(MessageListViewListFactory.create());
        this.adapterProvider = DoubleCheck.provider(MessageListViewAdapterFactory.create(listProvider));
        this.layoutManagerProvider = DoubleCheck.provider(MessageListViewLayoutManagerFactory.create(viewProvider));
        this.itemDecorationProvider = DoubleCheck.provider(MessageListViewDecorationFactory.create(viewProvider));
        this.messagesFragmentPresenterProvider = DoubleCheck.provider(MessagesFragmentPresenterFactory.create((Provider) messagesFragmentModelProvider, viewProvider, errorHandlerProvider, listProvider, adapterProvider));
    }

    @Override
    public void injectFragment(MessagesFragment arg0) {
        injectMessagesFragment(arg0);
    }

    private MessagesFragment injectMessagesFragment(MessagesFragment instance) {
        BaseFragment_MembersInjector.injectMPresenter(instance, messagesFragmentPresenterProvider.get());
        FragmentFieldSetters.setLayoutManager(instance, layoutManagerProvider.get());
        FragmentFieldSetters.setItemDecoration(instance, itemDecorationProvider.get());
        FragmentFieldSetters.setAdapter(instance, adapterProvider.get());
        return instance;
    }

    private static final class DaggerMessagesFragmentComponentBuilder implements MessagesFragmentComponent.Builder {
        private AppComponent appComponent;
        private MessagesContract.View2 view;

        @Override
        public MessagesFragmentComponent.Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        @Override
        public MessagesFragmentComponent.Builder view(MessagesContract.View2 view) {
            this.view = Preconditions.checkNotNull(view);
            return this;
        }

        @Override
        public MessagesFragmentComponent build() {
            Preconditions.checkBuilderRequirement(view, MessagesContract.View2.class);
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new DaggerMessagesFragmentComponent(appComponent, view);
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
