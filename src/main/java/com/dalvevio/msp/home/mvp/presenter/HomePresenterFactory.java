/*
 * Builds HomePresenter instances from three providers: each get call takes a model and a view,
 * constructs a new presenter through newInstance, then injects the error handler through
 * HomePresenterInjector. The handler therefore arrives only after the constructor returns, so it
 * is null during construction. create and the constructor only store the providers; nothing is
 * fetched from them until get runs.
 */
package com.dalvevio.msp.home.mvp.presenter;

import com.dalvevio.msp.home.mvp.contract.HomeContract;

import dagger.internal.Factory;
import javax.inject.Provider;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class HomePresenterFactory implements Factory<com.dalvevio.msp.home.mvp.presenter.HomePresenter> {
    private final Provider<HomeContract.Model> modelProvider;
    private final Provider<HomeContract.View> viewProvider;
    private final Provider<RxErrorHandler> errorHandlerProvider;

    public HomePresenterFactory(Provider<HomeContract.Model> modelProvider, Provider<HomeContract.View> viewProvider, Provider<RxErrorHandler> errorHandlerProvider) {
        this.modelProvider = modelProvider;
        this.viewProvider = viewProvider;
        this.errorHandlerProvider = errorHandlerProvider;
    }

    @Override
    public com.dalvevio.msp.home.mvp.presenter.HomePresenter get() {
        com.dalvevio.msp.home.mvp.presenter.HomePresenter result = newInstance(modelProvider.get(), viewProvider.get());
        HomePresenterInjector.injectErrorHandler(result, errorHandlerProvider.get());
        return result;
    }

    public static HomePresenterFactory create(Provider<HomeContract.Model> modelProvider, Provider<HomeContract.View> viewProvider, Provider<RxErrorHandler> errorHandlerProvider) {
        return new HomePresenterFactory(modelProvider, viewProvider, errorHandlerProvider);
    }

    /**
     * Constructs a presenter without the error handler; a caller using this directly must inject
     * it.
     */
    public static com.dalvevio.msp.home.mvp.presenter.HomePresenter newInstance(HomeContract.Model model, HomeContract.View view) {
        return new HomePresenter(model, view);
    }
}
