/*
 * Builds SplashPresenter instances from three providers. The model and view go to the constructor,
 * and the error handler is assigned to the field afterwards. get makes a new presenter on every
 * call, while create and newSplashPresenter are static entry points for the factory and for a bare
 * presenter.
 */
package com.dalvevio.msp.splash.mvp.presenter;

import com.dalvevio.msp.splash.mvp.contract.SplashContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class SplashPresenter_Factory implements Factory<SplashPresenter> {
    private final Provider<SplashContract.Model> modelProvider;

    private final Provider<SplashContract.View> viewProvider;

    private final Provider<RxErrorHandler> errorHandlerProvider;

    public SplashPresenter_Factory(
            Provider<SplashContract.Model> modelProvider,
            Provider<SplashContract.View> viewProvider,
            Provider<RxErrorHandler> errorHandlerProvider) {
        this.modelProvider = modelProvider;
        this.viewProvider = viewProvider;
        this.errorHandlerProvider = errorHandlerProvider;
    }

    @Override
    public SplashPresenter get() {
        // The presenter is constructed first and errorHandler is assigned next, so the field is
        // still null while the constructor runs.
        SplashPresenter instance = newSplashPresenter(modelProvider.get(), viewProvider.get());
        SplashPresenter_MembersInjector.injectErrorHandler(instance, errorHandlerProvider.get());
        return instance;
    }

    public static SplashPresenter_Factory create(
            Provider<SplashContract.Model> modelProvider,
            Provider<SplashContract.View> rootViewProvider,
            Provider<RxErrorHandler> errorHandlerProvider) {
        return new SplashPresenter_Factory(modelProvider, rootViewProvider, errorHandlerProvider);
    }

    /**
     * The presenter built here has no errorHandler; callers have to inject it separately, as get
     * does.
     */
    public static SplashPresenter newSplashPresenter(SplashContract.Model model, SplashContract.View rootView) {
        return new SplashPresenter(model, rootView);
    }
}
