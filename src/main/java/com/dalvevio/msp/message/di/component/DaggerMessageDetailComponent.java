/*
 * Object graph for the message detail screen, built from an AppComponent and the screen's View2.
 * initialize wires every provider once. App-level services are asked of the AppComponent on each
 * get, the view is a fixed instance, and the model, list, adapter, layout manager, decoration and
 * presenter are each created once per component and then reused. inject pulls these into the
 * activity, creating each on first use.
 */
package com.dalvevio.msp.message.di.component;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvevio.msp.message.di.MessageDetailAdapterFactory;
import com.dalvevio.msp.message.di.MessageDetailDecorationFactory;
import com.dalvevio.msp.message.di.MessageDetailLayoutManagerFactory;
import com.dalvevio.msp.message.di.MessageDetailListFactory;
import com.dalvevio.msp.message.mvp.contract.MessageDetailContract;
import com.dalvevio.msp.message.mvp.model.MessageDetailModel;
import com.dalvevio.msp.message.mvp.model.MessageDetailModelFactory;
import com.dalvevio.msp.message.mvp.model.entity.MessageDetailItemModel;
import com.dalvevio.msp.message.mvp.presenter.MessageDetailPresenter;
import com.dalvevio.msp.message.mvp.presenter.MessageDetailPresenterFactory;
import com.dalvevio.msp.message.mvp.ui.activity.MessageDetailActivity;
import com.dalvevio.msp.message.mvp.ui.activity.MessageDetailActivityInjector;
import com.calvatra.arms.base.BaseActivity_MembersInjector;
import com.dalvevio.msp.message.mvp.ui.adapter.MessagesDetailAdapter;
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
public final class DaggerMessageDetailComponent implements MessageDetailComponent {
    /**
     * Assigned once in initialize and never changed; every later lookup goes through them.
     */
    private Provider<RepositoryManager> repositoryManagerProvider;
    private Provider<MessageDetailModel> messageDetailModelProvider;
    private Provider<MessageDetailContract.View2> viewProvider;
    private Provider<RxErrorHandler> errorHandlerProvider;
    private Provider<List<MessageDetailItemModel>> listProvider;
    private Provider<MessagesDetailAdapter> adapterProvider;
    private Provider<RecyclerView.LayoutManager> layoutManagerProvider;
    private Provider<RecyclerView.ItemDecoration> itemDecorationProvider;
    private Provider<MessageDetailPresenter> messageDetailPresenterProvider;

    /**
     * Private, so instances come only through builder(), which checks both inputs first.
     */
    private DaggerMessageDetailComponent(AppComponent appComponentBuilder, MessageDetailContract.View2 viewBuilder) {
        initialize(appComponentBuilder, viewBuilder);
    }

    public static MessageDetailComponent.Builder builder() {
        return new DaggerMessageDetailComponentBuilder();
    }

    private void initialize(final AppComponent appComponentBuilder, final MessageDetailContract.View2 viewBuilder) {
        this.repositoryManagerProvider = new RepositoryManagerProvider(appComponentBuilder);
        // DoubleCheck makes the first get create the value and every later get return that same
        // value, thread-safely.
        this.messageDetailModelProvider = DoubleCheck.provider(MessageDetailModelFactory.create(repositoryManagerProvider));
        // Hands back the given view on every get; no other view is ever made.
        this.viewProvider = InstanceFactory.create(viewBuilder);
        // Not scoped: each get asks the AppComponent again.
        this.errorHandlerProvider = new ErrorHandlerProvider(appComponentBuilder);
        this.listProvider = DoubleCheck.provider(MessageDetailListFactory.create());
        // Receives listProvider itself, so the adapter wraps the same scoped list the presenter
        // fills.
        this.adapterProvider = DoubleCheck.provider(MessageDetailAdapterFactory.create(listProvider));
        // Built from the view once per component; the item decoration below follows the same
        // pattern.
        this.layoutManagerProvider = DoubleCheck.provider(MessageDetailLayoutManagerFactory.create(viewProvider));
        this.itemDecorationProvider = DoubleCheck.provider(MessageDetailDecorationFactory.create(viewProvider));
        // Raw cast of the model provider; the unchecked warning it raises is covered by the class
        // annotation. The presenter gets the same list and adapter the activity receives.
        this.messageDetailPresenterProvider = DoubleCheck.provider(MessageDetailPresenterFactory.create((Provider) messageDetailModelProvider, viewProvider, errorHandlerProvider, listProvider, adapterProvider));
    }

    @Override
    public void inject(MessageDetailActivity arg0) {
        injectMessageDetailActivity(arg0);
    }

    private MessageDetailActivity injectMessageDetailActivity(MessageDetailActivity instance) {
        // Getting the presenter builds the model, list and adapter if needed. The adapter set
        // below is the same instance the presenter holds.
        BaseActivity_MembersInjector.injectPresenter(instance, messageDetailPresenterProvider.get());
        MessageDetailActivityInjector.setLayoutManager(instance, layoutManagerProvider.get());
        MessageDetailActivityInjector.setItemDecoration(instance, itemDecorationProvider.get());
        MessageDetailActivityInjector.setAdapter(instance, adapterProvider.get());
        return instance;
    }

    /**
     * Collects the two inputs. Each setter rejects null at once, and build rejects an input that
     * was never set.
     */
    private static final class DaggerMessageDetailComponentBuilder implements MessageDetailComponent.Builder {
        private AppComponent appComponent;
        private MessageDetailContract.View2 view;

        @Override
        public MessageDetailComponent.Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        @Override
        public MessageDetailComponent.Builder view(MessageDetailContract.View2 view) {
            this.view = Preconditions.checkNotNull(view);
            return this;
        }

        @Override
        public MessageDetailComponent build() {
            // Throws IllegalStateException naming the missing type if its setter was never called;
            // the view is checked before the AppComponent.
            Preconditions.checkBuilderRequirement(view, MessageDetailContract.View2.class);
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new DaggerMessageDetailComponent(appComponent, view);
        }
    }

    /**
     * Adapts the AppComponent's repositoryManager() to a Provider. It asks again on each get and
     * throws NullPointerException with the given message if the result is null.
     */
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

    /**
     * Same adapter for rxErrorHandler(), with the same null rule.
     */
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
