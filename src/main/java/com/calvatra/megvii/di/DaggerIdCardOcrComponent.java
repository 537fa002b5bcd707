/*
 * Builds the object graph for IdCardOcrActivity. The presenter is not memoized here. Each
 * injection constructs a new one from the cached model and the stored view. Its error handler and
 * JSONObject are then set through field injection. The JSONObject provider is memoized, so the
 * presenter and the activity receive one shared instance per component. The builder requires a
 * non-null view and AppComponent before construction.
 */
package com.calvatra.megvii.di;

import com.alibaba.fastjson.JSONObject;
import com.calvatra.arms.base.BaseActivity_MembersInjector;
import com.calvatra.arms.di.component.AppComponent;
import com.calvatra.arms.integration.RepositoryManager;
import com.calvatra.megvii.json.JsonObjectProviderB;
import com.calvatra.megvii.mvp.contract.IdCardOcrContract;
import com.calvatra.megvii.mvp.model.IdCardOcrModel;
import com.calvatra.megvii.mvp.model.IdCardOcrModel_Factory;
import com.calvatra.megvii.mvp.presenter.IdCardOcrPresenter;
import com.calvatra.megvii.mvp.presenter.IdCardOcrPresenterFactory;
import com.calvatra.megvii.mvp.presenter.IdCardOcrPresenterMembersInjector;
import com.calvatra.megvii.mvp.ui.activity.IdCardOcrActivity;
import com.calvatra.megvii.mvp.ui.activity.IdCardOcrFieldSetter;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

/**
 * 使用 {@link DaggerIdCardOcrComponent} 注入
 */
public final class DaggerIdCardOcrComponent implements IdCardOcrComponent {
    private Provider<RepositoryManager> integrationProvider;

    private Provider<IdCardOcrModel> idCardOcrModelProvider;

    /**
     * Held directly rather than behind a provider, because createPresenter passes it straight to
     * the presenter's constructor.
     */
    private final IdCardOcrContract.IdCardOcrViewContract view;

    private Provider<JSONObject> jsonObjectProvider;

    /**
     * Kept so injectPresenter can fetch the error handler from it at injection time.
     */
    private final AppComponent appComponent;

    /**
     * The fields are assigned before initialize runs, so they are set before any provider can be
     * used.
     */
    private DaggerIdCardOcrComponent(AppComponent appComponentParam, IdCardOcrContract.IdCardOcrViewContract viewParam) {
        view = viewParam;
        appComponent = appComponentParam;
        initialize(appComponentParam, viewParam);
    }

    public static IdCardOcrComponent.Builder builder() {
        return new Builder();
    }

    private IdCardOcrPresenter createPresenter() {
        // Builds a fresh presenter on every call, but the model comes from a DoubleCheck provider
        // and is shared across calls.
        return injectPresenter(IdCardOcrPresenterFactory.newInstance(idCardOcrModelProvider.get(), view));
    }

    private void initialize(AppComponent appComponentParam, IdCardOcrContract.IdCardOcrViewContract viewParam) {
        // The model is lazily created once per component. integrationProvider is assigned inline
        // and kept only as a reference.
        idCardOcrModelProvider = DoubleCheck.provider(IdCardOcrModel_Factory.create(integrationProvider = new IntegrationProvider(appComponentParam)));
        // Memoized so injectPresenter and injectActivity see the same JSONObject.
        jsonObjectProvider = DoubleCheck.provider(JsonObjectProviderB.getInstance());
    }

    @Override
    public void inject(IdCardOcrActivity activity) {
        injectActivity(activity);
    }

    private IdCardOcrPresenter injectPresenter(IdCardOcrPresenter instance) {
        // The error handler is looked up from AppComponent on each injection, and a null result
        // throws NullPointerException.
        IdCardOcrPresenterMembersInjector.injectErrorHandler(instance, Preconditions.checkNotNull(appComponent.rxErrorHandler(), "Cannot return null from a non-@Nullable component method"));
        // Gives the presenter the same cached JSONObject that injectActivity later passes to the
        // activity.
        IdCardOcrPresenterMembersInjector.injectJsonObject(instance, jsonObjectProvider.get());
        return instance;
    }

    private IdCardOcrActivity injectActivity(IdCardOcrActivity activity) {
        // The presenter is fully built, with constructor arguments and injected fields, before it
        // reaches the activity.
        BaseActivity_MembersInjector.injectPresenter(activity, createPresenter());
        // Gives the activity the JSONObject shared with its presenter.
        IdCardOcrFieldSetter.setResult(activity, jsonObjectProvider.get());
        return activity;
    }

    /**
     * Setters reject null immediately. build() rejects any missing dependency, checking the view
     * first.
     */
    private static final class Builder implements IdCardOcrComponent.Builder {
        private IdCardOcrContract.IdCardOcrViewContract view;

        private AppComponent appComponent;

        @Override
        public IdCardOcrComponent.Builder appComponent(AppComponent appComponentParam) {
            return setAppComponent(appComponentParam);
        }

        @Override
        public IdCardOcrComponent.Builder view(IdCardOcrContract.IdCardOcrViewContract viewParam) {
            return setView(viewParam);
        }

        public Builder setView(IdCardOcrContract.IdCardOcrViewContract viewParam) {
            this.view = Preconditions.checkNotNull(viewParam);
            return this;
        }

        public Builder setAppComponent(AppComponent appComponentParam) {
            this.appComponent = Preconditions.checkNotNull(appComponentParam);
            return this;
        }

        public IdCardOcrComponent build() {
            if (this.view == null) {
                throw new IllegalStateException(IdCardOcrContract.IdCardOcrViewContract.class.getCanonicalName() + " must be set");
            } else if (this.appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            } else {
                return new DaggerIdCardOcrComponent(this.appComponent, this.view);
            }
        }
    }

    /**
     * Adapts AppComponent.repositoryManager() to a Provider. The value is read on every get() and
     * must not be null.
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
            return Preconditions.checkNotNull(this.appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
