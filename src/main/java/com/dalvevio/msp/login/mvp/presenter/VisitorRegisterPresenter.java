/*
 * Registers a visitor and can then log the user in. register sends the registration and tells the
 * view on success. login saves the credentials, sends the login request and chains a user info
 * request through handleLoginResult, which stores the first-login flag that is read when the user
 * info arrives. There is no prompt state, so every successful login goes on to fetch user info.
 */
package com.dalvevio.msp.login.mvp.presenter;

import com.blankj.utilcode.util.ToastUtils;
import com.dalvevio.msp.commonsdk.helper.RxHttpHelper;
import com.dalvevio.msp.commonsdk.model.BaseResp;
import com.dalvevio.msp.commonsdk.model.HttpResult;
import com.dalvevio.msp.commonsdk.model.ServerException;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.commonservice.appconfig.bean.AppConfig;
import com.dalvevio.msp.commonservice.login.bean.UserInfo;
import com.dalvevio.msp.commonservice.login.service.UserInfoService;
import com.dalvevio.msp.login.mvp.contract.VisitorRegisterContract;
import com.dalvevio.msp.login.mvp.model.entity.LoginBean;
import com.dalvevio.msp.login.mvp.model.entity.LoginResp;
import com.calvatra.arms.mvp.BasePresenter;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

public class VisitorRegisterPresenter extends BasePresenter<VisitorRegisterContract.Model, VisitorRegisterContract.View> {
    /**
     * Handler given to both subscribers and to RxHttpHelper.handleResult.
     */
    RxErrorHandler errorHandler;

    private final AppConfig appConfig;

    /**
     * IsFirstLogin value from the last successful login; only "1" marks the UserInfo as a first
     * login.
     */
    private String firstLoginFlag;

    /**
     * 构造方法.
     *
     * @param model 数据处理层
     * @param view  视图
     */
    public VisitorRegisterPresenter(VisitorRegisterContract.Model model, VisitorRegisterContract.View view) {
        super(model, view);
        appConfig = RouteManager.getInstance().getAppConfigService().getAppConfig();
    }

    /**
     * Shows loading before the request and passes all four arguments on as given. On success,
     * loading stays up and onRegisterSuccess runs; a failed response or an error hides loading and
     * shows the message.
     */
    public void register(String secretKey, String agreementId, int status, String recommender) {
        view.showLoading();

        model.registerVisitor(appConfig.getRegisterApi(), secretKey, agreementId, status, recommender)
                .compose(RxHttpHelper.httpTransformer(view))
                .subscribe(new ErrorHandleSubscriber<BaseResp>(errorHandler) {
                    @Override
                    public void onNext(BaseResp baseResp) {
                        onRegisterResult(baseResp);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.hideLoading();
                        RxHttpHelper.handleError2(t);
                    }

                    public void onRegisterResult(BaseResp baseResp) {
                        if (baseResp.isSuccess()) {
                            view.onRegisterSuccess();
                        } else {
                            view.hideLoading();
                            ToastUtils.showShort(baseResp.getResultMessage());
                        }
                    }
                });
    }

    /**
     * Unlike register, this method does not show loading, but it hides loading on every failure
     * path. The name and loginflag are saved before the request, so they stay saved when the login
     * fails.
     */
    public void login(final LoginBean loginBean) {
        UserInfoService userInfoService = RouteManager.getInstance().getUserInfoService();
        userInfoService.saveCredentials(loginBean.getName(), loginBean.getLoginflag());
        model.login(appConfig.getLoginApi(), loginBean.getLoginflag(), loginBean.getSystem(),
                loginBean.getName(), loginBean.getPassword(), loginBean.getAESPassword(),
                loginBean.getSmsId(), loginBean.getSmsCode(), loginBean.getGraphId(), loginBean.getGraphCode(),
                loginBean.getIsVisitor(), loginBean.getOpenId(), loginBean.getWxAuthCode())
                .flatMap(result -> handleLoginResult(userInfoService, result))
                .compose(RxHttpHelper.httpTransformer(view))
                .subscribe(new ErrorHandleSubscriber<UserInfo>(errorHandler) {
                    @Override
                    public void onNext(UserInfo userInfo) {
                        onUserInfoLoaded(userInfo);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.hideLoading();
                        RxHttpHelper.handleError2(t);

                    }

                    // On success, firstLoginFlag sets isFirstLogin: "1" gives true, and "0" or
                    // null gives false.
                    public void onUserInfoLoaded(UserInfo userInfo) {
                        if (userInfo.isSuccess()) {
                            userInfo.isFirstLogin = "1".equals(firstLoginFlag);
                            view.onUserInfoLoaded(userInfo);

                        } else {
                            view.hideLoading();
                            ToastUtils.showShort(userInfo.getResultMessage());
                        }
                    }
                });
    }

    /**
     * A result that handleResult rejects becomes a ServerException built from the result, and an
     * unsuccessful login becomes state "1" with its message; both skip getUserInfo and reach
     * onError. Otherwise the token is stored through hasPermission and the flag is saved before
     * user info is requested.
     */
    private ObservableSource handleLoginResult(UserInfoService userInfoService, HttpResult result) throws Exception {
        LoginResp entity = (LoginResp) result.getContent();
        if (RxHttpHelper.handleResult(errorHandler, result)) {
            if (entity.isSuccess()) {
                userInfoService.hasPermission(entity.getToken());

                firstLoginFlag = entity.getIsFirstLogin();

                return model.getUserInfo(appConfig.getUserInfoApi());
            } else {
                return Observable.error(new ServerException("1", entity.getResultMessage()));
            }
        } else {
            return Observable.error(new ServerException(result));
        }
    }
}
