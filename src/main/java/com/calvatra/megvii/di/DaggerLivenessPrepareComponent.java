/*
 * Builds the object graph for LivenessPrepareActivity. The builder requires a non-null view and
 * AppComponent, and initialize wires the providers once. The model, JSONObject and presenter are
 * created lazily and then reused per component through DoubleCheck. The repository manager and
 * error handler are looked up from AppComponent on each request. inject sets the activity's
 * presenter and its JSONObject. Because the presenter factory shares the memoized JSONObject
 * provider, the activity and presenter are handed the same object.
 */
package com.calvatra.megvii.di;

import com.alibaba.fastjson.JSONObject;
import com.calvatra.arms.base.BaseActivity_MembersInjector;
import com.calvatra.arms.di.component.AppComponent;
import com.calvatra.arms.integration.RepositoryManager;
import com.calvatra.megvii.json.JsonObjectProviderC;
import com.calvatra.megvii.mvp.contract.LivenessPrepareContract;
import com.calvatra.megvii.mvp.model.LivenessPrepareModel;
import com.calvatra.megvii.mvp.model.LivenessPrepareModel_Factory;
import com.calvatra.megvii.mvp.presenter.LivenessPreparePresenter;
import com.calvatra.megvii.mvp.presenter.LivenessPreparePresenterFactory;
import com.calvatra.megvii.mvp.ui.activity.LivenessPrepareActivity;
import com.calvatra.megvii.mvp.ui.activity.LivenessPrepareFieldSetter;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * 使用 {@link DaggerLivenessPrepareComponent} 注入
 */
public final class DaggerLivenessPrepareComponent implements LivenessPrepareComponent {
    /**
     * Assigned inline during initialize while being passed to the model factory, and not read
     * elsewhere.
     */
    private Provider<RepositoryManager> integrationProvider;

    private Provider<LivenessPrepareModel> livenessPrepareModelProvider;

    private Provider<LivenessPrepareContract.LivenessPrepareViewContract> viewProvider;

    private Provider<RxErrorHandler> errorHandlerProvider;

    private Provider<JSONObject> jsonObjectProvider;

    private Provider<LivenessPreparePresenter> livenessPresenterProvider;

    private DaggerLivenessPrepareComponent(AppComponent appComponentParam, LivenessPrepareContract.LivenessPrepareViewContract viewParam) {
        this.initialize(appComponentParam, viewParam);
    }

    public static LivenessPrepareComponent.Builder builder() {
        return new DaggerLivenessPrepareComponent.Builder();
    }

    private void initialize(AppComponent appComponentParam, LivenessPrepareContract.LivenessPrepareViewContract viewParam) {
        // The inline assignment creates the repository adapter and feeds it to the model factory.
        // DoubleCheck ensures at most one model per component.
        this.livenessPrepareModelProvider = DoubleCheck.provider(LivenessPrepareModel_Factory.create(this.integrationProvider = new DaggerLivenessPrepareComponent.IntegrationProvider(appComponentParam)));
        // Wraps the non-null view from the builder so it can be supplied as a Provider.
        this.viewProvider = InstanceFactory.create(viewParam);
        // Unwrapped provider, so every get() goes back to AppComponent.
        this.errorHandlerProvider = new DaggerLivenessPrepareComponent.ErrorHandlerProvider(appComponentParam);
        // Memoized so the presenter and the activity share one JSONObject. The raw cast on the
        // following statement lets the model provider be passed to the presenter factory
        // unchecked.
        this.jsonObjectProvider = DoubleCheck.provider(JsonObjectProviderC.getInstance());
        //noinspection unchecked
        this.livenessPresenterProvider = DoubleCheck.provider(LivenessPreparePresenterFactory.create((Provider) this.livenessPrepareModelProvider, this.viewProvider, this.errorHandlerProvider, this.jsonObjectProvider));
    }

    @Override
    public void inject(LivenessPrepareActivity activity) {
        // Delegates to injectActivity and ignores the returned activity.
        injectActivity(activity);
    }

    private LivenessPrepareActivity injectActivity(LivenessPrepareActivity activity) {
        // The first get() constructs the presenter and the dependencies it pulls. Repeated inject
        // calls on this component reuse that presenter.
        BaseActivity_MembersInjector.injectPresenter(activity, this.livenessPresenterProvider.get());
        // Passes the cached JSONObject, the instance also reachable through the presenter
        // factory's provider.
        LivenessPrepareFieldSetter.setResult(activity, this.jsonObjectProvider.get());
        return activity;
    }

    /**
     * Both setters throw on null. build() throws IllegalStateException for a dependency that was
     * never set.
     */
    private static final class Builder implements LivenessPrepareComponent.Builder {
        private LivenessPrepareContract.LivenessPrepareViewContract view;

        private AppComponent appComponent;

        @Override
        public LivenessPrepareComponent.Builder appComponent(AppComponent appComponentParam) {
            return setAppComponent(appComponentParam);
        }

        @Override
        public LivenessPrepareComponent.Builder view(LivenessPrepareContract.LivenessPrepareViewContract viewParam) {
            return setView(viewParam);
        }

        public DaggerLivenessPrepareComponent.Builder setView(LivenessPrepareContract.LivenessPrepareViewContract viewParam) {
            this.view = Preconditions.checkNotNull(viewParam);
            return this;
        }

        public DaggerLivenessPrepareComponent.Builder setAppComponent(AppComponent appComponentParam) {
            this.appComponent = Preconditions.checkNotNull(appComponentParam);
            return this;
        }

        public LivenessPrepareComponent build() {
            // The view check comes first, so with both missing the message names the view
            // contract.
            if (this.view == null) {
                throw new IllegalStateException(LivenessPrepareContract.LivenessPrepareViewContract.class.getCanonicalName() + " must be set");
            } else if (this.appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            } else {
                return new DaggerLivenessPrepareComponent(this.appComponent, this.view);
            }
        }
    }

    /**
     * Exposes AppComponent.repositoryManager() as a Provider, evaluated on each get().
     */
    private static class IntegrationProvider implements Provider<RepositoryManager> {
        private final AppComponent appComponent;

        @Override
        public RepositoryManager get() {
            return provideIntegration();
        }

        IntegrationProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        public RepositoryManager provideIntegration() {
            // A null repository manager fails here with NullPointerException.
            return Preconditions.checkNotNull(this.appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Exposes AppComponent.rxErrorHandler() as a Provider, evaluated on each get().
     */
    private static class ErrorHandlerProvider implements Provider<RxErrorHandler> {
        private final AppComponent appComponent;

        @Override
        public RxErrorHandler get() {
            return provideErrorHandler();
        }

        ErrorHandlerProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        public RxErrorHandler provideErrorHandler() {
            // A null error handler fails at lookup instead of inside the presenter.
            return Preconditions.checkNotNull(this.appComponent.rxErrorHandler(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
