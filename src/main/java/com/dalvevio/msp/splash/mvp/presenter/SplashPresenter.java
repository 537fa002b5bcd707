/*
 * Loads the launch configuration for the splash screen and decides when the view may go on.
 * requestLaunchConfig reads the loading URL from the current AppConfig and fetches with retries.
 * On success it saves the returned API config and calls navigateAfterConfig, which makes logged-in
 * users wait for the navigation config before the view gets showLaunchConfig. Failures reach the
 * view through showLaunchError, except one server state. errorHandler is set after construction
 * and cleared in destroy.
 */
package com.dalvevio.msp.splash.mvp.presenter;

import android.app.Activity;

import com.dalvevio.msp.commonsdk.helper.RxHttpHelper;
import com.dalvevio.msp.commonsdk.model.ServerException;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.commonservice.appconfig.bean.AppConfig;
import com.dalvevio.msp.commonservice.appconfig.service.AppConfigService;
import com.dalvevio.msp.commonservice.login.service.UserInfoService;
import com.dalvevio.msp.commonservice.main.service.NavigationListener;
import com.dalvevio.msp.splash.mvp.contract.SplashContract;
import com.dalvevio.msp.splash.mvp.model.entity.LaunchConfig;
import com.calvatra.arms.mvp.BasePresenter;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

public class SplashPresenter extends BasePresenter<SplashContract.Model, SplashContract.View> {

    /**
     * Package-private so SplashPresenter_MembersInjector can assign it after the constructor; it
     * is null before injection and after destroy.
     */
    RxErrorHandler errorHandler;

    public SplashPresenter(SplashContract.Model model, SplashContract.View view) {
        super(model, view);
    }

    public void requestLaunchConfig() {
        AppConfigService appConfigService = RouteManager.getInstance().getAppConfigService();
        AppConfig appConfig = appConfigService.getAppConfig();
        // The URL comes from the AppConfig that AppConfigService holds now, which onConfigLoaded
        // later replaces; RetryWithDelay(3, 1) re-subscribes on errors before onError is reached.
        model.requestLaunchConfig(appConfig.getAppLoadingApi())
                .retryWhen(new RetryWithDelay(3, 1))
                .compose(RxHttpHelper.httpTransformer(view))
                .subscribe(new ErrorHandleSubscriber(errorHandler) {

                    @Override
                    public void onNext(Object data) {
                        // The raw ErrorHandleSubscriber hands over Object, so the item is cast to
                        // LaunchConfig here.
                        onConfigLoaded((LaunchConfig) data);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // super.onError lets the injected RxErrorHandler see every error first;
                        // after that, only a ServerException with state "4036" is kept from the
                        // view, so no retry dialog appears for it.
                        super.onError(t);
                        if (!((t instanceof ServerException) && "4036".equals(((ServerException) t).getState())) ) {
                            view.showLaunchError(RxHttpHelper.getErrorMessage(t));
                        }
                    }

                    public void onConfigLoaded(LaunchConfig launchConfig) {
                        if (launchConfig != null && launchConfig.getApiConfig() != null) {
                            // Saving comes before navigateAfterConfig, so the view's later SDK
                            // setup reads the new config from AppConfigService.
                            appConfigService.saveAppConfig(launchConfig.getApiConfig());

                            navigateAfterConfig(launchConfig);
                        } else {
                            // A null config or a missing apiConfig shows this fixed message
                            // instead of going on.
                            view.showLaunchError("\u52a0\u8f7d\u7f51\u7edc\u914d\u7f6e\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                        }
                    }

                });
    }

    public void navigateAfterConfig(LaunchConfig launchConfig) {
        UserInfoService userInfoService = RouteManager.getInstance().getUserInfoService();
        // Logged-in users wait for queryNavigationConfig; the view's context is cast to Activity,
        // so it has to be one.
        if(userInfoService.isLoggedIn()) {
            RouteManager.getInstance().getNavigationService()
                    .queryNavigationConfig((Activity) view.getContext(), false, new NavigationListener() {
                        @Override
                        public void onFinished(boolean isSuccess) {
                            // This runs whether isSuccess is true or false; only onFailure stops
                            // the flow with an error.
                            view.showLaunchConfig(launchConfig);
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            view.showLaunchError(RxHttpHelper.getErrorMessage(t));
                        }
                    });
        }else {
            view.showLaunchConfig(launchConfig);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // The handler reference is released once the presenter is destroyed.
        this.errorHandler = null;
    }
}
