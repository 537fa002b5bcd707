/*
 * Builds the object graph that hands a WXEntryActivity its presenter. The builder collects a view
 * and an AppComponent, and the constructor wires providers from them. The repository manager and
 * error handler are fetched from the AppComponent on demand. The model is built from the
 * repository manager, and the presenter from the model, the view and the error handler.
 * DoubleCheck wraps the model and the presenter, so one component instance creates each of them at
 * most once and returns that same object on later requests.
 */
package com.dalvevio.msp.dat.wxapi.component;

import com.dalvevio.msp.dat.wxapi.WXEntryActivity;
import com.dalvevio.msp.dat.wxapi.WXEntryContract;
import com.dalvevio.msp.dat.wxapi.WXEntryModel;
import com.dalvevio.msp.dat.wxapi.WXEntryModel_Factory;
import com.dalvevio.msp.dat.wxapi.WXEntryPresenter;
import com.dalvevio.msp.dat.wxapi.WXEntryPresenter_Factory;
import com.calvatra.arms.base.BaseActivity_MembersInjector;
import com.calvatra.arms.di.component.AppComponent;
import com.calvatra.arms.integration.RepositoryManager;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class DaggerWXEntryComponent implements WXEntryComponent {
    private Provider<RepositoryManager> repositoryManagerProvider;

    private Provider<WXEntryModel> wxEntryModelProvider;

    // Despite its name, this holds the view passed to the builder, wrapped as a provider that
    // returns that one instance.
    private Provider<WXEntryContract.View> wxEntryModule;

    private Provider<RxErrorHandler> rxErrorHandlerProvider;

    private Provider<WXEntryPresenter> wxEntryPresenterProvider;

    private DaggerWXEntryComponent(AppComponent appComponent, WXEntryContract.View wxEntryModuleParam) {

        initialize(appComponent, wxEntryModuleParam);

    }

    public static WXEntryComponent.Builder builder() {
        return new WXEntryComponentBuilder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final AppComponent appComponent, final WXEntryContract.View wxEntryModuleParam) {
        this.repositoryManagerProvider = new RepositoryManagerProvider(appComponent);
        // The first get() builds the model and later calls reuse it, so the presenter and any
        // later request share one model for this component.
        this.wxEntryModelProvider = DoubleCheck.provider(WXEntryModel_Factory.create(repositoryManagerProvider));
        this.wxEntryModule = InstanceFactory.create(wxEntryModuleParam);
        this.rxErrorHandlerProvider = new RxErrorHandlerProvider(appComponent);

        // The presenter factory receives the three provider fields assigned above, so they must be
        // set before this line.
        this.wxEntryPresenterProvider = DoubleCheck.provider(WXEntryPresenter_Factory.create(wxEntryModelProvider, wxEntryModule, rxErrorHandlerProvider));
    }

    @Override
    public void inject(WXEntryActivity activity) {
        injectWXEntryActivity(activity);
    }

    private WXEntryActivity injectWXEntryActivity(WXEntryActivity instance) {
        // Each inject calls get() on a DoubleCheck provider, so two activities injected by the
        // same component instance would receive the same presenter.
        BaseActivity_MembersInjector.injectPresenter(instance, wxEntryPresenterProvider.get());
        return instance;
    }

    private static final class WXEntryComponentBuilder implements WXEntryComponent.Builder {
        private WXEntryContract.View wxEntryModule;

        private AppComponent appComponent;

        @Override
        public Builder wxEntryModule(WXEntryContract.View view2) {
            // The null check runs here, so a null view fails at the setter rather than later at
            // build().
            wxEntryModule = Preconditions.checkNotNull(view2);
            return this;
        }

        @Override
        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        @Override
        public WXEntryComponent build() {
            // build() throws if either setter was never called, so no component exists without
            // both its view and the AppComponent.
            Preconditions.checkBuilderRequirement(wxEntryModule, WXEntryContract.View.class);
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new DaggerWXEntryComponent(appComponent, wxEntryModule);
        }
    }

    // Adapts AppComponent.repositoryManager() to a Provider so the model factory can take it;
    // nothing is cached, and each get() asks the AppComponent again.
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
    // per-call lookup and null check as the repository provider.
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
