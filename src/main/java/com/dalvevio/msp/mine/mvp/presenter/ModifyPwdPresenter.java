/*
 * Sends a password change to the server and closes the page on success. The caller supplies the
 * AppConfig and both passwords, and the presenter Base64-encodes each one before handing it to the
 * model. An unsuccessful response shows the server message, and a transport error goes to
 * RxHttpHelper.handleError.
 */
package com.dalvevio.msp.mine.mvp.presenter;

import android.util.Base64;

import com.blankj.utilcode.util.ToastUtils;
import com.dalvevio.msp.commonsdk.helper.RxHttpHelper;
import com.dalvevio.msp.commonsdk.model.BaseResp;
import com.dalvevio.msp.commonservice.appconfig.bean.AppConfig;
import com.dalvevio.msp.mine.mvp.contract.ModifyPwdContract;
import com.calvatra.arms.mvp.BasePresenter;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

/**
 *  修改密码页面
 */
public class ModifyPwdPresenter extends BasePresenter<ModifyPwdContract.ModifyPwdContractModel, ModifyPwdContract.ModifyPwdContractView> {
    @Inject
    RxErrorHandler errorHandler;

    @Inject
    public ModifyPwdPresenter(ModifyPwdContract.ModifyPwdContractModel model, ModifyPwdContract.ModifyPwdContractView rootView) {
        super(model, rootView);
    }

    /**
     * A null password or newPassword throws here, before any request is made.
     */
    public void changePassword(AppConfig appConfig, String passwordType, String passwordSubType, String password, String newPassword) {
        // getBytes uses the platform default charset, which is UTF-8 on Android. NO_WRAP keeps the
        // output on one line, so "abc" becomes "YWJj" with no trailing newline.
        String mPwd = Base64.encodeToString(password.getBytes(), Base64.NO_WRAP);
        String mNewPwd = Base64.encodeToString(newPassword.getBytes(), Base64.NO_WRAP);
        model.modifyPwd(appConfig.getModifyPwdApi(), passwordType, passwordSubType, mPwd, mNewPwd)
                .compose(RxHttpHelper.httpTransformer(view, true))
                .subscribe(new ErrorHandleSubscriber<BaseResp>(errorHandler) {
                    @Override
                    public void onNext(BaseResp baseResp) {
                        handlePasswordResult(baseResp);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        RxHttpHelper.handleError(t);
                    }

                    private void handlePasswordResult(BaseResp baseResp) {
                        if (baseResp.isSuccess()) {
                            // Only a success closes the page; after any failure the page stays
                            // open.
                            view.closeView();
                        } else {
                            ToastUtils.showShort(baseResp.getResultMessage());
                        }
                    }
                });
    }

    @Override
    public void destroy() {
        super.destroy();
        // Cleared after the base cleanup, matching the other presenters.
        this.errorHandler = null;
    }

}
