/*
 * Runs the join-us screen. sendSmsCode checks the phone number and keeps the SMS id from a
 * successful reply. joinUs checks the phone, the six-digit code, that an SMS id exists and that
 * the terms were agreed, then builds a LoginBean and logs in. login sends every LoginBean field to
 * the model, saves the returned token through the routed UserInfoService, and hands isTip and the
 * bean to the view. The loading indicator that joinUs shows is hidden here only on a request error
 * or an unsuccessful reply.
 */
package com.dalvevio.msp.login.mvp.presenter;

import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.dalvevio.msp.commonsdk.helper.RxHttpHelper;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.commonservice.appconfig.bean.AppConfig;
import com.dalvevio.msp.commonservice.login.service.UserInfoService;
import com.dalvevio.msp.login.R;
import com.dalvevio.msp.login.mvp.contract.JoinUsContract;
import com.dalvevio.msp.login.mvp.model.entity.LoginBean;
import com.dalvevio.msp.login.mvp.model.entity.LoginResp;
import com.dalvevio.msp.login.mvp.model.entity.SmsIdResp;
import com.calvatra.arms.mvp.BasePresenter;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

public class JoinUsPresenter extends BasePresenter<JoinUsContract.Model, JoinUsContract.View> {

    /**
     * Passed to each ErrorHandleSubscriber; destroy() clears it.
     */
    RxErrorHandler errorHandler;

    /** 会话ID */
    private String sessionId;

    public JoinUsPresenter(JoinUsContract.Model model, JoinUsContract.View view) {
        super(model, view);
    }

    /**
     * No request is made when checkPhone fails; the operate type "smslogin" and the code type "0"
     * are sent as written, the same as on the password screen.
     */
    public void sendSmsCode(AppConfig appConfig, String mobileOrEmail) {
        if (!checkPhone(mobileOrEmail)) {
            return;
        }

        model.requestSmsId(appConfig.getSendSmsCodeApi(), "smslogin", mobileOrEmail, "0")
                .compose(RxHttpHelper.httpTransformer(view, true))
                .subscribe(new ErrorHandleSubscriber(errorHandler) {
                    @Override
                    public void onNext(Object o) {
                        onSmsResult((SmsIdResp) o);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        RxHttpHelper.handleError(t);
                    }

                    // Only a successful reply replaces sessionId, so the code the user enters must
                    // belong to the latest successful send.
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
     * Phone and code are checked before the terms flag, so an unchecked policy box is reported
     * only once both entries are valid.
     */
    public void joinUs(AppConfig appConfig, String mobileOrEmail, String smsCode, boolean termsAgreed) {
        if (!checkPhone(mobileOrEmail)) {
            return;
        }

        if (!checkSmsCode(smsCode)) {
            return;
        }

        if (!termsAgreed) {
            ToastUtils.showShort(R.string.login_join_us_check_policy);
            return;
        }

        // Shown only after every check passes, so a failed validation never leaves the indicator
        // up.
        view.showLoading();

        // Only loginflag, name, smsId, smsCode and system are set here; "agentJoinusMobile" and
        // "agentApp" are sent as written, and every other bean field goes to the model as the bean
        // holds it.
        LoginBean loginBean = new LoginBean();
        loginBean.setLoginflag("agentJoinusMobile");
        loginBean.setName(mobileOrEmail);
        loginBean.setSmsId(sessionId);
        loginBean.setSmsCode(smsCode);
        loginBean.setSystem("agentApp");

        login(appConfig, loginBean);
    }


    /**
     * Public, so a caller can log in with any prepared bean; the same bean object is handed back
     * to the view on success.
     */
    public void login(AppConfig appConfig, LoginBean bean) {
        // Looked up once before the request and captured as final so the subscriber can use it
        // when the reply arrives.
        final UserInfoService userInfoService = RouteManager.getInstance().getUserInfoService();
        model.login(appConfig.getLoginApi(),
                bean.getLoginflag(),
                bean.getSystem(),
                bean.getName(),
                bean.getPassword(),
                bean.getAESPassword(),
                bean.getSmsId(),
                bean.getSmsCode(),
                bean.getGraphId(),
                bean.getGraphCode(),
                bean.getIsVisitor(),
                bean.getOpenId(),
                bean.getWxAuthCode()
                )
                .compose(RxHttpHelper.httpTransformer(view))
                .subscribe(new ErrorHandleSubscriber(errorHandler) {
                    @Override
                    public void onNext(Object o) {
                        onLoginResult((LoginResp) o);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.hideLoading();
                        RxHttpHelper.handleError(t);
                    }

                    // saveToken runs before onLoginSuccess, so the token is already passed to the
                    // service when the view is told.
                    public void onLoginResult(LoginResp resp) {
                        if (resp.isSuccess()) {
                            userInfoService.saveToken(resp.getToken());
                            view.onLoginSuccess(resp.getIsTip(), bean);
                        } else {
                            // On this path and in onError the subscriber hides the loading shown
                            // by joinUs; on success it leaves that to whatever the view does.
                            view.hideLoading();
                            ToastUtils.showShort(resp.getResultMessage());
                        }
                    }
                });
    }

    /**
     * Null or empty input shows the empty-phone toast, and any length other than 11 characters
     * shows the format toast.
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

        // A session id exists only after a successful sendSmsCode reply, so joining fails here
        // until one has arrived.
        if (TextUtils.isEmpty(sessionId)) {
            ToastUtils.showShort(R.string.login_check_sms_id);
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
