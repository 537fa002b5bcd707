/*
 * Builds the object graph that gives a FassFragment its presenter and its list adapter. The
 * builder collects a view and an AppComponent. The presenter is built from a model over the
 * repository manager, the view and the error handler. The adapter is built from an app item list
 * and needs neither the view nor the AppComponent. DoubleCheck wraps the model, presenter, list
 * and adapter, so one component instance creates each of them at most once. injectFassFragment
 * sets the presenter and the adapter on the fragment.
 */
package com.dalvevio.msp.fass.di.component;

import com.dalvevio.msp.fass.inject.app.AppAdapterFactory;
import com.dalvevio.msp.fass.inject.app.AppListFactory;
import com.dalvevio.msp.fass.mvp.contract.FassContract;
import com.dalvevio.msp.fass.mvp.model.FassModel;
import com.dalvevio.msp.fass.mvp.model.FassModelFactory;
import com.dalvevio.msp.fass.mvp.model.entity.FassAppItemModel;
import com.dalvevio.msp.fass.mvp.presenter.FassPresenter;
import com.dalvevio.msp.fass.mvp.presenter.FassPresenter_Factory;
import com.dalvevio.msp.fass.mvp.ui.adapter.FassAppAdapter;
import com.dalvevio.msp.fass.mvp.ui.fragment.FassAdapterInjector;
import com.dalvevio.msp.fass.mvp.ui.fragment.FassFragment;
import com.calvatra.arms.base.BaseFragment_MembersInjector;
import com.calvatra.arms.di.component.AppComponent;
import com.calvatra.arms.integration.RepositoryManager;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class DaggerFassComponent implements FassComponent {
    // Despite its name, this holds the view passed to the builder, wrapped as a provider that
    // returns that one instance.
    private Provider<FassContract.FassView> fassModule;

    // Single list per component, fed to the adapter factory.
    private Provider<List<FassAppItemModel>> appItemListProvider;

    private Provider<FassModel> fassModelProvider;

    private Provider<RepositoryManager> repositoryManagerProvider;

    private Provider<RxErrorHandler> rxErrorHandlerProvider;

    private Provider<FassPresenter> fassPresenterProvider;

    private Provider<FassAppAdapter> fassAppAdapterProvider;

    private DaggerFassComponent(AppComponent appComponent, FassContract.FassView fassModuleParam) {

        initialize(appComponent, fassModuleParam);

    }

    public static FassComponent.Builder builder() {
        return new FassComponentBuilder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final AppComponent appComponent, final FassContract.FassView fassModuleParam) {
        this.repositoryManagerProvider = new RepositoryManagerProvider(appComponent);
        // The model wraps the repository manager provider and is created on the first get(), then
        // reused.
        this.fassModelProvider = DoubleCheck.provider(FassModelFactory.create(repositoryManagerProvider));
        this.fassModule = InstanceFactory.create(fassModuleParam);
        this.rxErrorHandlerProvider = new RxErrorHandlerProvider(appComponent);

        // The model provider is passed as a raw Provider, which is what the class-level unchecked
        // and rawtypes suppression covers.
        this.fassPresenterProvider = DoubleCheck.provider(FassPresenter_Factory.create((Provider) fassModelProvider, fassModule, rxErrorHandlerProvider));

        // The list and the adapter use no AppComponent service, so they are wired only after the
        // presenter chain.
        this.appItemListProvider = DoubleCheck.provider(AppListFactory.create());
        // The adapter factory receives the list provider, and DoubleCheck makes every get() on it
        // return the same list for this component.
        this.fassAppAdapterProvider = DoubleCheck.provider(AppAdapterFactory.create(appItemListProvider));
    }

    @Override
    public void inject(FassFragment fassFragment) {
        injectFassFragment(fassFragment);
    }

    private FassFragment injectFassFragment(FassFragment instance) {
        // The presenter goes through the base fragment's injector and the adapter through
        // FassAdapterInjector, each taken from its DoubleCheck provider.
        BaseFragment_MembersInjector.injectMPresenter(instance, fassPresenterProvider.get());
        FassAdapterInjector.injectAdapter(instance, fassAppAdapterProvider.get());
        return instance;
    }

    private static final class FassComponentBuilder implements FassComponent.Builder {
        private FassContract.FassView fassModule;

        private AppComponent appComponent;

        @Override
        public Builder fassModule(FassContract.FassView view) {
            // The null check runs here, so a null view fails at the setter rather than later at
            // build().
            fassModule = Preconditions.checkNotNull(view);
            return this;
        }

        @Override
        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        @Override
        public FassComponent build() {
            // build() throws if either setter was never called.
            Preconditions.checkBuilderRequirement(fassModule, FassContract.FassView.class);
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new DaggerFassComponent(appComponent, fassModule);
        }
    }

    // Adapts AppComponent.repositoryManager() to a Provider for the model factory, asking the
    // AppComponent again on each get().
    private static class RepositoryManagerProvider implements Provider<RepositoryManager> {
        private final AppComponent appComponent;

        RepositoryManagerProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public RepositoryManager get() {
            // A null from the AppComponent raises an exception here rather than reaching the
            // model.
            return Preconditions.checkNotNull(appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method");
        }
    }

    // Adapts AppComponent.rxErrorHandler() to a Provider for the presenter factory, with the same
    // per-call lookup and null check.
    private static class RxErrorHandlerProvider implements Provider<RxErrorHandler> {
        private final AppComponent appComponent;

        RxErrorHandlerProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public RxErrorHandler get() {
            return Preconditions.checkNotNull(appComponent.rxErrorHandler(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
