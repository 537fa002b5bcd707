/*
 * Builds the object graph for HomeFragment. The builder collects an AppComponent and the
 * fragment's view, then initialize wires the providers. The repository manager and error handler
 * come from the AppComponent, the model is built from the repository manager, and the presenter is
 * built from the model, view and error handler. inject hands that presenter to the fragment's
 * mPresenter field. The model and presenter are cached per component, so every inject on one
 * component shares a single presenter.
 */
package com.dalvevio.msp.home.di;

import com.dalvevio.msp.home.mvp.contract.HomeContract;
import com.dalvevio.msp.home.mvp.model.HomeModel;
import com.dalvevio.msp.home.mvp.model.HomeModel_Factory;
import com.dalvevio.msp.home.mvp.presenter.HomePresenter;
import com.dalvevio.msp.home.mvp.presenter.HomePresenterFactory;
import com.dalvevio.msp.home.mvp.ui.fragment.HomeFragment;
import com.calvatra.arms.base.BaseFragment_MembersInjector;
import com.calvatra.arms.di.component.AppComponent;
import com.calvatra.arms.integration.RepositoryManager;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

@SuppressWarnings("unchecked")
public final class DaggerHomeComponent implements HomeComponent {
    private Provider<RepositoryManager> repositoryManagerProvider;
    private Provider<HomeModel> homeModelProvider;
    private Provider<HomeContract.View> viewProvider;
    private Provider<RxErrorHandler> errorHandlerProvider;
    private Provider<HomePresenter> homePresenterProvider;

    private DaggerHomeComponent(AppComponent appComponentBuilder, HomeContract.View viewBuilder) {
        initialize(appComponentBuilder, viewBuilder);
    }

    public static Builder builder() {
        return new DaggerHomeComponentBuilder();
    }

    /**
     * Order matters here. Each provider is read from its field when the next factory is created,
     * so moving a line above the line that assigns its input would pass null into that factory.
     */
    private void initialize(final AppComponent appComponentBuilder, final HomeContract.View viewBuilder) {
        this.repositoryManagerProvider =
                new RepositoryManagerProvider(appComponentBuilder);
        // DoubleCheck keeps the first HomeModel it builds. The model and its Retrofit service
        // lookups are therefore created at most once per component, and only when the presenter is
        // first needed.
        this.homeModelProvider = DoubleCheck.provider(HomeModel_Factory.create(repositoryManagerProvider));
        this.viewProvider = InstanceFactory.create(viewBuilder);
        this.errorHandlerProvider =
                new ErrorHandlerProvider(appComponentBuilder);
        this.homePresenterProvider = DoubleCheck.provider(HomePresenterFactory.create((Provider) homeModelProvider, viewProvider, errorHandlerProvider));
    }

    @Override
    public void inject(HomeFragment arg0) {
        injectHomeFragment(arg0);
    }

    private HomeFragment injectHomeFragment(HomeFragment instance) {
        // Calling get here creates the model and presenter on the first injection. Later
        // injections reuse the cached presenter.
        BaseFragment_MembersInjector.injectMPresenter(instance, homePresenterProvider.get());
        return instance;
    }

    private static final class DaggerHomeComponentBuilder implements Builder {
        private AppComponent appComponent;
        private HomeContract.View view;

        @Override
        public HomeComponent.Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        @Override
        public HomeComponent.Builder view(HomeContract.View view) {
            this.view = Preconditions.checkNotNull(view);
            return this;
        }

        @Override
        public HomeComponent build() {
            // Both checks throw if the matching setter was never called. The view is checked
            // first, so when both are missing the error names the view.
            Preconditions.checkBuilderRequirement(view, HomeContract.View.class);
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new DaggerHomeComponent(appComponent, view);
        }
    }

    private static class RepositoryManagerProvider implements Provider<RepositoryManager> {
        private final AppComponent appComponent;

        RepositoryManagerProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public RepositoryManager get() {
            // The repository manager is fetched from the AppComponent on every get. A null result
            // is rejected with an exception instead of being passed on.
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
