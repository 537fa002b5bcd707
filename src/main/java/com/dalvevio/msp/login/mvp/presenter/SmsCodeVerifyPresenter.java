/*
 * Sends an SMS code to a phone and then verifies the code the user enters. sendSmsCode stores the
 * returned session id in sessionId, and verifySmsCode sends that id with the code, so verification
 * is refused with a toast until a send has succeeded. Both requests return the view to its content
 * state when they finish, whether they succeed or fail.
 */
package com.dalvevio.msp.login.mvp.presenter;

import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.dalvevio.msp.commonsdk.helper.RxHttpHelper;
import com.dalvevio.msp.commonsdk.model.BaseResp;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.commonservice.appconfig.bean.AppConfig;
import com.dalvevio.msp.login.R;
import com.dalvevio.msp.login.mvp.contract.SmsCodeVerifyContract;
import com.dalvevio.msp.login.mvp.model.entity.SmsIdResp;
import com.calvatra.arms.mvp.BasePresenter;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

public class SmsCodeVerifyPresenter extends BasePresenter<SmsCodeVerifyContract.Model, SmsCodeVerifyContract.View> {
    /**
     * Handler given to both subscribers; destroy sets it to null.
     */
    RxErrorHandler errorHandler;

    private final AppConfig appConfig;

    /**
     * Session id from the last successful send. Each later successful send replaces it, and it is
     * kept when a send fails.
     */
    private String sessionId;

    /**
     * 构造方法.
     *
     * @param model 数据处理层
     * @param view  视图
     */
    public SmsCodeVerifyPresenter(SmsCodeVerifyContract.Model model, SmsCodeVerifyContract.View view) {
        super(model, view);
        appConfig = RouteManager.getInstance().getAppConfigService().getAppConfig();
    }

    /**
     * The phone is not validated here, so an empty or short number is sent to the server as given.
     */
    public void sendSmsCode(String phone) {
        model.requestSmsId(appConfig.getSendSmsCodeApi(), "smslogin", phone,"0")
                .compose(RxHttpHelper.httpTransformer(view, true))
                .subscribe(new ErrorHandleSubscriber<SmsIdResp>(errorHandler) {
                    @Override
                    public void onNext(SmsIdResp smsIdResp) {
                        onSmsIdLoaded(smsIdResp);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.showContentView();
                        RxHttpHelper.handleError2(t);
                    }

                    public void onSmsIdLoaded(SmsIdResp smsIdResp) {
                        view.showContentView();
                        if (smsIdResp.isSuccess()) {
                            sessionId = smsIdResp.getSessionId();
                            view.onSmsCodeSent();
                        } else {
                            ToastUtils.showShort(smsIdResp.getResultMessage());
                        }
                    }
                });
    }

    /**
     * After the local checks, posts the code with the stored session id. A successful response
     * calls onSmsCodeVerified, and an unsuccessful one shows the server message.
     */
    public void verifySmsCode(String smsCode) {
        if (!checkSmsCode(smsCode)) {
            return;
        }

        model.verifySmsCode(appConfig.getCheckSmsApi(), smsCode, sessionId)
                .compose(RxHttpHelper.httpTransformer(view, true))
                .subscribe(new ErrorHandleSubscriber<BaseResp>(errorHandler) {
                    @Override
                    public void onNext(BaseResp baseResp) {
                        onVerifyResult(baseResp);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.showContentView();
                        RxHttpHelper.handleError2(t);
                    }

                    public void onVerifyResult(BaseResp baseResp) {
                        view.showContentView();
                        if (baseResp.isSuccess()) {
                            view.onSmsCodeVerified();
                        } else {
                            ToastUtils.showShort(baseResp.getResultMessage());
                        }
                    }
                });
    }

    /**
     * Checks sessionId first, so with no earlier send the user sees the session message whatever
     * they typed. The code only has to be non-empty; it has no length rule.
     */
    private boolean checkSmsCode(String smsCode) {
        if (TextUtils.isEmpty(sessionId)) {
            ToastUtils.showShort(R.string.login_check_sms_id);
            return false;
        }
        if (TextUtils.isEmpty(smsCode)) {
            ToastUtils.showShort(R.string.login_check_verification_code);
            return false;
        }
        return true;
    }

    @Override
    public void destroy() {
        super.destroy();
        errorHandler = null;
    }
}
