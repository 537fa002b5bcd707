/*
 * Builds the object graph for BankCardOcrActivity. The builder collects a non-null view and
 * AppComponent, and the constructor wires every provider once in initialize. The model, JSONObject
 * and presenter providers are wrapped in DoubleCheck, so each component instance creates them
 * lazily and then reuses them. The repository manager and error handler are read from AppComponent
 * on every get(). inject hands the cached presenter and the cached JSONObject to the activity. The
 * presenter factory receives that same JSONObject provider, so within one component both sides are
 * given one instance.
 */
package com.calvatra.megvii.di;

import com.alibaba.fastjson.JSONObject;
import com.calvatra.arms.base.BaseActivity_MembersInjector;
import com.calvatra.arms.di.component.AppComponent;
import com.calvatra.arms.integration.RepositoryManager;
import com.calvatra.megvii.json.JsonObjectProviderA;
import com.calvatra.megvii.mvp.contract.BankCardOcrContract;
import com.calvatra.megvii.mvp.model.BankCardOcrModel;
import com.calvatra.megvii.mvp.model.BankCardOcrModel_Factory;
import com.calvatra.megvii.mvp.presenter.BankCardOcrPresenter;
import com.calvatra.megvii.mvp.presenter.BankCardOcrPresenterFactory;
import com.calvatra.megvii.mvp.ui.activity.BankCardOcrActivity;
import com.calvatra.megvii.mvp.ui.activity.BankCardOcrFieldSetter;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * 使用 {@link DaggerBankCardOcrComponent} 注入
 */
public final class DaggerBankCardOcrComponent implements BankCardOcrComponent {
    /**
     * Set inside initialize as a side effect of the model-factory call, and kept only as a
     * reference.
     */
    private Provider<RepositoryManager> integrationProvider;

    private Provider<BankCardOcrModel> bankCardOcrModelProvider;

    private Provider<BankCardOcrContract.BankCardOcrViewContract> viewProvider;

    private Provider<RxErrorHandler> errorHandlerProvider;

    private Provider<JSONObject> jsonObjectProvider;

    private Provider<BankCardOcrPresenter> bankCardOcrPresenterProvider;

    private DaggerBankCardOcrComponent(AppComponent appComponentParam, BankCardOcrContract.BankCardOcrViewContract viewParam) {
        this.initialize(appComponentParam, viewParam);
    }

    public static BankCardOcrComponent.Builder builder() {
        return new DaggerBankCardOcrComponent.Builder();
    }

    private void initialize(AppComponent appComponentParam, BankCardOcrContract.BankCardOcrViewContract viewParam) {
        // The inline assignment stores the repository adapter and passes it to the model factory
        // in one step. DoubleCheck makes the model a lazy singleton for this component only.
        this.bankCardOcrModelProvider = DoubleCheck.provider(BankCardOcrModel_Factory.create(this.integrationProvider = new DaggerBankCardOcrComponent.IntegrationProvider(appComponentParam)));
        // InstanceFactory wraps the already-built view so it can go where a Provider is expected.
        // The builder has already rejected null.
        this.viewProvider = InstanceFactory.create(viewParam);
        // Not memoized, so each get() asks AppComponent again.
        this.errorHandlerProvider = new DaggerBankCardOcrComponent.ErrorHandlerProvider(appComponentParam);
        // Memoized so the presenter's provider and injectActivity read the same JSONObject. The
        // raw Provider cast on the next statement passes the model provider to the presenter
        // factory without a compile-time type check.
        this.jsonObjectProvider = DoubleCheck.provider(JsonObjectProviderA.getInstance());
        //noinspection unchecked
        this.bankCardOcrPresenterProvider = DoubleCheck.provider(BankCardOcrPresenterFactory.create((Provider) this.bankCardOcrModelProvider, this.viewProvider, this.errorHandlerProvider, this.jsonObjectProvider));
    }

    @Override
    public void inject(BankCardOcrActivity activity) {
        // The activity returned by injectActivity is not needed by callers and is discarded.
        injectActivity(activity);
    }

    private BankCardOcrActivity injectActivity(BankCardOcrActivity activity) {
        // The first get() builds the presenter, pulling the model, view, error handler and
        // JSONObject providers. Later injections through this component receive the same
        // presenter.
        BaseActivity_MembersInjector.injectPresenter(activity, this.bankCardOcrPresenterProvider.get());
        // Injects the JSONObject cached by jsonObjectProvider, the same instance the presenter
        // factory was given.
        BankCardOcrFieldSetter.setResult(activity, this.jsonObjectProvider.get());
        return activity;
    }

    /**
     * Setters fail fast on null through checkNotNull. build() fails on any field never set, so a
     * component can only be created with both dependencies.
     */
    private static final class Builder implements BankCardOcrComponent.Builder {
        private BankCardOcrContract.BankCardOcrViewContract view;

        private AppComponent appComponent;

        @Override
        public BankCardOcrComponent.Builder appComponent(AppComponent appComponentParam) {
            // Forwards to the public setter, which returns the concrete Builder type.
            return setAppComponent(appComponentParam);
        }

        @Override
        public BankCardOcrComponent.Builder view(BankCardOcrContract.BankCardOcrViewContract viewParam) {
            return setView(viewParam);
        }

        public DaggerBankCardOcrComponent.Builder setView(BankCardOcrContract.BankCardOcrViewContract viewParam) {
            this.view = Preconditions.checkNotNull(viewParam);
            return this;
        }

        public DaggerBankCardOcrComponent.Builder setAppComponent(AppComponent appComponentParam) {
            this.appComponent = Preconditions.checkNotNull(appComponentParam);
            return this;
        }

        public BankCardOcrComponent build() {
            // The view is checked first, so when neither dependency is set the error names the
            // view contract.
            if (this.view == null) {
                throw new IllegalStateException(BankCardOcrContract.BankCardOcrViewContract.class.getCanonicalName() + " must be set");
            } else if (this.appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            } else {
                return new DaggerBankCardOcrComponent(this.appComponent, this.view);
            }
        }
    }

    /**
     * Adapts AppComponent.repositoryManager() to a Provider. The value is fetched on each get(),
     * not when the adapter is constructed.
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
            // A null from AppComponent fails here with NullPointerException instead of surfacing
            // later inside the model.
            return Preconditions.checkNotNull(this.appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Same adapter pattern as IntegrationProvider, for AppComponent.rxErrorHandler().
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
            // Rejects a null error handler at lookup time.
            return Preconditions.checkNotNull(this.appComponent.rxErrorHandler(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
