/*
 * Runs the forgotten-password screen in two steps that must happen in order. sendSmsCode checks
 * the account value and asks the model for an SMS id; on a successful reply it keeps the returned
 * session id and tells the view. resetPassword then checks the account, the code, that a session
 * id exists, and both password fields. It Base64-encodes the password and submits it with that
 * session id. A failed reply shows the server's message as a toast, and a request error goes
 * through RxHttpHelper.handleError.
 */
package com.dalvevio.msp.login.mvp.presenter;

import android.text.TextUtils;
import android.util.Base64;

import com.blankj.utilcode.util.ToastUtils;
import com.dalvevio.msp.commonsdk.helper.RxHttpHelper;
import com.dalvevio.msp.commonsdk.model.BaseResp;
import com.dalvevio.msp.commonservice.appconfig.bean.AppConfig;
import com.dalvevio.msp.login.R;
import com.dalvevio.msp.login.mvp.contract.ForgetPwdContract;
import com.dalvevio.msp.login.mvp.model.entity.SmsIdResp;
import com.calvatra.arms.mvp.BasePresenter;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

public class ForgetPwdPresenter extends BasePresenter<ForgetPwdContract.Model, ForgetPwdContract.View> {
    /**
     * Passed to each ErrorHandleSubscriber; destroy() clears it.
     */
    RxErrorHandler errorHandler;

    /** 会话ID */
    private String sessionId;

    public ForgetPwdPresenter(ForgetPwdContract.Model model, ForgetPwdContract.View view) {
        super(model, view);
    }

    /**
     * No request is made when checkPhone fails; the operate type "smslogin" and the code type "0"
     * are sent as written.
     */
    public void sendSmsCode(AppConfig appConfig, String mobileOrEmail) {
        if (!checkPhone(mobileOrEmail)) {
            return;
        }

        model.requestSmsId(appConfig.getSendSmsCodeApi(), "smslogin", mobileOrEmail, "0")
                .compose(RxHttpHelper.httpTransformer(view, true))
                .subscribe(new ErrorHandleSubscriber(errorHandler) {
                    @Override public void onNext(Object o) {
                        onSmsResult((SmsIdResp) o);
                    }

                    @Override public void onError(Throwable t) {
                        super.onError(t);
                        RxHttpHelper.handleError(t);
                    }

                    // Only a successful reply replaces sessionId, so after a resend the stored id
                    // is the newest one, and a failed resend keeps the old one.
                    public void onSmsResult(SmsIdResp resp) {
                        if (resp.isSuccess()) {
                            sessionId = resp.getSessionId();
                            view.onSmsCodeSent();
                        } else {
                            ToastUtils.showShort(resp.getResultMessage());
                        }
                    }
                });
    }

    /**
     * The checks stop at the first failure, so the user sees one toast at a time; checkSmsCode
     * also rejects the call when no SMS id has arrived yet.
     */
    public void resetPassword(String resetPwdApi, String mobileOrEmail, String smsCode, String newPassword, String confirmPassword) {
        if (!checkPhone(mobileOrEmail)) {
            return;
        }

        if (!checkSmsCode(smsCode)) {
            return;
        }

        if (!checkNewPassword(newPassword, confirmPassword)) {
            return;
        }

        // Base64编码
        String newPwd = Base64.encodeToString(newPassword.getBytes(), Base64.NO_WRAP);

        // The encoded password fills both the new and the confirm fields, because checkNewPassword
        // has already proved the two inputs equal; for example, "abc12345" is sent as
        // "YWJjMTIzNDU=" in both.
        model.resetPassword(resetPwdApi, smsCode, sessionId, mobileOrEmail, newPwd, newPwd)
                .compose(RxHttpHelper.httpTransformer(view, true))
                .subscribe(new ErrorHandleSubscriber(errorHandler) {
                    @Override public void onNext(Object o) {
                        onResetResult((BaseResp) o);
                    }

                    @Override public void onError(Throwable t) {
                        super.onError(t);
                        RxHttpHelper.handleError(t);
                    }

                    public void onResetResult(BaseResp resp) {
                        if (resp.isSuccess()) {
                            view.onResetPasswordSuccess();
                        } else {
                            ToastUtils.showShort(resp.getResultMessage());
                        }
                    }
                });
    }

    /**
     * Null or empty input shows the empty-phone toast, and only a value of exactly 11 characters
     * passes, so a 10-character entry gets the format toast.
     */
    private boolean checkPhone(String mobileOrEmail) {
        if (TextUtils.isEmpty(mobileOrEmail)) {
            ToastUtils.showShort(R.string.login_check_phone);
            return false;
        }
        if (mobileOrEmail.length() != 11) {
            ToastUtils.showShort(R.string.login_check_phone_format);
            return false;
        }

        return true;
    }

    private boolean checkSmsCode(String smsCode) {
        if (TextUtils.isEmpty(smsCode)) {
            ToastUtils.showShort(R.string.login_check_verification_code);
            return false;
        }
        if (smsCode.length() != 6) {
            ToastUtils.showShort(R.string.login_check_verification_code_format);
            return false;
        }
        if (TextUtils.isEmpty(sessionId)) {
            ToastUtils.showShort(R.string.login_check_sms_id);
            return false;
        }

        return true;
    }

    /**
     * The regex accepts 8 to 12 letters or digits, but not all digits, all lowercase or all
     * uppercase: "abcDEFGH" and "abc12345" pass, while "12345678" and "abcdefgh" fail.
     */
    private boolean checkNewPassword(String newPassword, String confirmPassword) {
        if (TextUtils.isEmpty(newPassword)) {
            ToastUtils.showShort(R.string.login_forget_pwd_new_empty);
            return false;
        }

        // 8~12位字母或数字，不能全为数字、全为小写字母或全为大写字母
        if (!com.blankj.utilcode.util.RegexUtils.isMatch("^(?![0-9]+$)(?![a-z]+$)(?![A-Z]+$)[0-9a-zA-Z]{8,12}$", newPassword)) {
            ToastUtils.showShort(R.string.login_forget_pwd_format_error);
            return false;
        }

        // Equality is tested only after both fields are non-empty, so an empty confirmation gets
        // its own toast instead of the mismatch one.
        if (TextUtils.isEmpty(confirmPassword)) {
            ToastUtils.showShort(R.string.login_forget_pwd_confirm_empty);
            return false;
        }

        if (!confirmPassword.equals(newPassword)) {
            ToastUtils.showShort(R.string.login_forget_pwd_not_equal);
            return false;
        }

        return true;
    }

    @Override public void destroy() {
        super.destroy();
        errorHandler = null;
    }
}
