/*
 * Binds a WeChat open id to a phone number verified by SMS. sendSmsCode stores the returned
 * session id, and bindWx refuses to run until one exists, then sends the open id, phone, session
 * id and code together. When binding is refused with result "3", the view gets every submitted
 * value back through onWxBindResult.
 */
package com.dalvevio.msp.login.mvp.presenter;

import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.dalvevio.msp.commonsdk.helper.RxHttpHelper;
import com.dalvevio.msp.commonsdk.model.BaseResp;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.commonservice.appconfig.bean.AppConfig;
import com.dalvevio.msp.login.R;
import com.dalvevio.msp.login.mvp.contract.WxBindContract;
import com.dalvevio.msp.login.mvp.model.entity.SmsCodeResp;
import com.calvatra.arms.mvp.BasePresenter;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

public class WxBindPresenter extends BasePresenter<WxBindContract.Model, WxBindContract.View> {
    /**
     * Handler given to both subscribers.
     */
    RxErrorHandler errorHandler;

    private final AppConfig appConfig;

    /**
     * Session id from the last successful send; checkSmsCode refuses a bind while it is empty.
     */
    private String sessionId;

    /**
     * 构造方法.
     *
     * @param model 数据处理层
     * @param view  视图
     */
    public WxBindPresenter(WxBindContract.Model model, WxBindContract.View view) {
        super(model, view);
        appConfig = RouteManager.getInstance().getAppConfigService().getAppConfig();
    }

    /**
     * Sends to getLoginedSendApi, not getSendSmsCodeApi. A successful response replaces sessionId;
     * a failed one keeps the old id and shows the message.
     */
    public void sendSmsCode(String phone) {
        if (!checkPhone(phone)) {
            return;
        }

        model.getSmsCode(appConfig.getLoginedSendApi(), "smslogin", phone, "0")
                .compose(RxHttpHelper.httpTransformer(view, true))
                .subscribe(new ErrorHandleSubscriber<SmsCodeResp>(errorHandler) {
                    @Override
                    public void onNext(SmsCodeResp smsCodeResp) {
                        onSmsCodeLoaded(smsCodeResp);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        RxHttpHelper.handleError2(t);
                    }

                    public void onSmsCodeLoaded(SmsCodeResp smsCodeResp) {
                        if (smsCodeResp.isSuccess()) {
                            sessionId = smsCodeResp.getSessionId();
                            view.onSendCodeSuccess();
                        } else {
                            ToastUtils.showShort(smsCodeResp.getResultMessage());
                        }
                    }
                });
    }

    /**
     * Checks the phone, then sessionId and the code; the first failure shows a toast and stops.
     * openId is not checked and goes to the server as given.
     */
    public void bindWx(String openId, String phone, String smsCode) {
        if (!checkPhone(phone)) {
            return;
        }
        if (!checkSmsCode(smsCode)) {
            return;
        }

        model.bindWechat(appConfig.getWxBindApi(), openId, phone, sessionId, smsCode)
                .compose(RxHttpHelper.httpTransformer(view, true))
                .subscribe(new ErrorHandleSubscriber<BaseResp>(errorHandler) {
                    @Override
                    public void onNext(BaseResp baseResp) {
                        onBindResult(baseResp);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        RxHttpHelper.handleError2(t);
                    }

                    public void onBindResult(BaseResp baseResp) {
                        if (baseResp.isSuccess()) {
                            view.onBindSuccess();
                        } else {
                            ToastUtils.showShort(baseResp.getResultMessage());
                            // For example, a refused bind with result "3" shows the message and
                            // then returns the phone, session id, code and open id to the view.
                            // Any other failing result only shows the message.
                            if ("3".equals(baseResp.getResult())) {
                                view.onWxBindResult(phone, sessionId, smsCode, openId);
                            }
                        }
                    }
                });
    }

    /**
     * Accepts any non-empty string of exactly 11 characters; the characters themselves are not
     * checked.
     */
    private boolean checkPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort(R.string.login_check_phone);
            return false;
        }
        if (phone.length() != 11) {
            ToastUtils.showShort(R.string.login_check_phone_format);
            return false;
        }
        return true;
    }

    /**
     * Checks sessionId first, then that the code is exactly 6 characters. So "12345" fails on
     * format even after a successful send.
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
        if (smsCode.length() != 6) {
            ToastUtils.showShort(R.string.login_check_verification_code_format);
            return false;
        }
        return true;
    }
}
