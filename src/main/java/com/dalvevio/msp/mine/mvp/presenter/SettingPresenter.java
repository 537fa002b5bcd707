/*
 * Sends the logout request and tells the view it is logged out whatever the server answers,
 * including when the call fails.
 */
package com.dalvevio.msp.mine.mvp.presenter;

import com.dalvevio.msp.commonsdk.helper.RxHttpHelper;
import com.dalvevio.msp.commonsdk.model.BaseResp;
import com.dalvevio.msp.commonservice.appconfig.bean.AppConfig;
import com.dalvevio.msp.mine.mvp.contract.SettingContract;
import com.calvatra.arms.mvp.BasePresenter;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

/**
 *  设置页面 Presnetr
 */
public class SettingPresenter extends BasePresenter<SettingContract.SettingContractModel, SettingContract.SettingContractView> {
    @Inject
    RxErrorHandler errorHandler;

    @Inject
    public SettingPresenter(SettingContract.SettingContractModel model, SettingContract.SettingContractView rootView) {
        super(model, rootView);

    }

    @Override
    public void destroy() {
        super.destroy();
        this.errorHandler = null;
    }

    public void logout(AppConfig appConfig) {
        model.logout(appConfig.getLogoutApi())
                .compose(RxHttpHelper.httpTransformer(view, true))
                .subscribe(new ErrorHandleSubscriber<BaseResp>(errorHandler) {
                    @Override
                    public void onNext(BaseResp baseResp) {
                        // The response is never checked, so success and failure both log the view
                        // out.
                        handleLogoutResult(baseResp);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // A network or parsing failure also ends in onLoggedOut, after the error
                        // handler has seen it, so the local logout does not depend on the server
                        // call succeeding.
                        view.onLoggedOut();
                    }

                    private void handleLogoutResult(BaseResp baseResp) {
                        view.onLoggedOut();
                    }
                });
    }
}
