/*
 * Runs three one-shot network queries. Each reads its endpoint from the current AppConfig, calls
 * the app component's Retrofit ApiService, and passes the result through RxHttpHelper's
 * transformer bound to the calling activity. The activity must implement BaseView, because it is
 * cast for the transformer. Errors go first to the shared RxErrorHandler through super.onError and
 * then to the caller's listener. No state is kept in fields; only the parameter set may be written
 * to AppCache.
 */
package com.dalvevio.msp.main.service;

import android.app.Activity;
import android.content.Context;

import com.calvatra.arms.di.component.AppComponent;
import com.calvatra.arms.mvp.BaseView;
import com.calvatra.arms.utils.ServiceProviderFactory;
import com.dalvevio.msp.commonsdk.helper.AppCache;
import com.dalvevio.msp.commonsdk.helper.RxHttpHelper;
import com.dalvevio.msp.commonsdk.http.ApiService;
import com.dalvevio.msp.commonsdk.mvp.model.SessionIdModel;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.commonservice.appconfig.bean.AppConfig;
import com.dalvevio.msp.commonservice.appparameter.bean.AppParameter;
import com.dalvevio.msp.commonservice.appparameter.bean.RobotMicroResp;
import com.dalvevio.msp.commonservice.appparameter.service.AppParameterListener;
import com.dalvevio.msp.commonservice.appparameter.service.AppParameterService;
import com.dalvevio.msp.commonservice.appparameter.service.QueryListener;
import com.dalvevio.msp.commonservice.appparameter.service.RobotMicroAppListener;

import java.util.HashMap;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

/**
 * The app parameters (/main/service/FinoChatService): the parameter set (AppConfig
 * appParameterApi, optionally kept in AppCache), the session id (querySessionId) and the robot's
 * micro apps (floatRobotApi).
 */
public class AppParameterServiceImpl implements AppParameterService {

    /**
     * Nothing to prepare, because every query looks up its dependencies when it runs.
     */
    @Override
    public void init(Context context) {
    }

    /**
     * Read on each call rather than cached, so a changed config applies to the next request.
     */
    private static AppConfig appConfig() {
        return RouteManager.getInstance().getAppConfigService().getAppConfig();
    }

    @Override
    public void fetchAppParameter(Activity activity, boolean enableStateView, boolean savePref, AppParameterListener listener) {
        AppComponent appComponent = ServiceProviderFactory.obtainAppComponent(activity);
        // Same chain as the other two queries: get the service, compose the transformer, then
        // subscribe.
        appComponent.repositoryManager().obtainRetrofitService(ApiService.class)
                .getAppParameter(appConfig().getAppParameterApi())
                .compose(RxHttpHelper.<AppParameter>httpTransformer((BaseView) activity, enableStateView))
                .subscribe(new ErrorHandleSubscriber<AppParameter>(appComponent.rxErrorHandler()) {
                    @Override
                    public void onNext(AppParameter parameter) {
                        // Saved before the listener is told, and only when savePref is true. With
                        // false, the result reaches only the listener.
                        if (savePref) {
                            AppCache.saveAppParameter(parameter);
                        }
                        // The listener is optional here; null just skips the notification.
                        if (listener != null) {
                            listener.getAppParameterSuccess(parameter);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // super.onError hands the throwable to the RxErrorHandler before the
                        // listener hears of it.
                        super.onError(t);
                        if (listener != null) {
                            listener.getAppParameterFailure(t);
                        }
                    }
                });
    }

    @Override
    public void queryStringParameter(Activity activity, boolean enableStateView, QueryListener listener) {
        AppComponent appComponent = ServiceProviderFactory.obtainAppComponent(activity);
        // Both callbacks below call the listener with no null check, so this query needs a
        // non-null listener.
        appComponent.repositoryManager().obtainRetrofitService(ApiService.class)
                .getSessionId(appConfig().getQuerySessionId())
                .compose(RxHttpHelper.<SessionIdModel>httpTransformer((BaseView) activity, enableStateView))
                .subscribe(new ErrorHandleSubscriber<SessionIdModel>(appComponent.rxErrorHandler()) {
                    @Override
                    public void onNext(SessionIdModel model) {
                        // Passes on only the session id string, not the whole model.
                        listener.querySuccess(model.getSessionId());
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        listener.queryFailure();
                    }
                });
    }

    @Override
    public void queryRobotMicroApps(Activity activity, RobotMicroAppListener listener) {
        AppComponent appComponent = ServiceProviderFactory.obtainAppComponent(activity);
        // Sends an empty parameter map and passes false for the state view, so this query never
        // drives a loading or error view.
        appComponent.repositoryManager().obtainRetrofitService(ApiService.class)
                .getRobotMicroResp(appConfig().getFloatRobotApi(), new HashMap<String, Object>())
                .compose(RxHttpHelper.<RobotMicroResp>httpTransformer((BaseView) activity, false))
                .subscribe(new ErrorHandleSubscriber<RobotMicroResp>(appComponent.rxErrorHandler()) {
                    @Override
                    public void onNext(RobotMicroResp resp) {
                        // Hands over just the list from the response.
                        listener.onSuccess(resp.getList());
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // The failure callback carries no cause, because the error already went to
                        // the error handler above.
                        listener.onFailure();
                    }
                });
    }
}
