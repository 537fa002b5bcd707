/*
 * Drives the login screen: it checks the user's input, builds a LoginBean for one of three login
 * modes (phone with SMS code, job number with password and captcha, or WeChat), and sends it
 * through login. Earlier requests feed later ones: sendSmsCode stores smsId and getGraphCode
 * stores graphId, and the login methods copy these fields into the bean, so a phone login is
 * refused until an SMS session id exists. A successful login stores the token and then either
 * stops early with a prompt state or fetches the user info. loginByWechat first asks whether the
 * WeChat id is bound.
 */
package com.dalvevio.msp.login.mvp.presenter;

import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.dalvevio.msp.commonsdk.helper.CryptoUtils;
import com.dalvevio.msp.commonsdk.helper.RxHttpHelper;
import com.dalvevio.msp.commonsdk.model.HttpResult;
import com.dalvevio.msp.commonsdk.model.ServerException;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.commonservice.appconfig.bean.AppConfig;
import com.dalvevio.msp.commonservice.login.bean.UserInfo;
import com.dalvevio.msp.commonservice.login.service.UserInfoService;
import com.dalvevio.msp.login.R;
import com.dalvevio.msp.login.mvp.contract.LoginContract;
import com.dalvevio.msp.login.mvp.model.entity.GraphIdResp;
import com.dalvevio.msp.login.mvp.model.entity.LoginBean;
import com.dalvevio.msp.login.mvp.model.entity.LoginResp;
import com.dalvevio.msp.login.mvp.model.entity.SmsIdResp;
import com.dalvevio.msp.login.mvp.model.entity.WxBindStateResp;
import com.calvatra.arms.mvp.BasePresenter;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

import okhttp3.ResponseBody;

/**
 * Presenter for the login screen. smsId and graphId are filled in by sendSmsCode and
 * getGraphCode, and the login methods read them later, so those requests must succeed before an
 * SMS or password login can pass.
 */
public class LoginPresenter extends BasePresenter<LoginContract.Model, LoginContract.View> {
    /**
     * Handler given to every ErrorHandleSubscriber here and to RxHttpHelper.handleResult; destroy
     * sets it to null.
     */
    RxErrorHandler errorHandler;

    /**
     * Endpoint addresses for the requests below, read once at construction; sendSmsCode is the
     * exception and takes its config as a parameter.
     */
    private final AppConfig appConfig;
    /**
     * Session id from the last successful sendSmsCode. checkSmsCode refuses a phone login while it
     * is empty, and loginByPhone sends it with the code.
     */
    private String smsId;
    /**
     * Captcha id from the last getGraphCode whose id request succeeded. It is set before the image
     * is fetched, so a failed image load still leaves the new id in place.
     */
    private String graphId;

    /**
     * IsFirstLogin value from the last successful login response; only "1" marks the loaded
     * UserInfo as a first login.
     */
    private String firstLoginFlag;
    /**
     * IsTip value from the last successful login response; "0" or "1" ends the login before user
     * info is fetched, and the value is handed to view.onLoginSuccess.
     */
    private String tipFlag;

    /**
     * 构造方法.
     *
     * @param model 数据处理层
     * @param view  视图
     */
    public LoginPresenter(LoginContract.Model model, LoginContract.View view) {
        super(model, view);
        appConfig = RouteManager.getInstance().getAppConfigService().getAppConfig();
    }

    /**
     * Loads a new captcha in two chained requests: first a captcha id, then the image for that id.
     * The image body is read into bytes and passed to view.showGraphCode. An error in either step,
     * including a rejected id response, ends in onError, and no image is shown.
     */
    public void getGraphCode() {
        model.getGraphId(appConfig.getGraphIdApi())
                .flatMap(this::fetchShowGraph)
                .map(LoginPresenter::toBytes)
                .compose(RxHttpHelper.plainTransformer(view))
                .subscribe(new ErrorHandleSubscriber<byte[]>(errorHandler) {
                    @Override
                    public void onNext(byte[] bytes) {
                        onCaptchaLoaded(bytes);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        RxHttpHelper.handleError2(t);
                    }

                    public void onCaptchaLoaded(byte[] bytes) {
                        view.showGraphCode(bytes);
                    }
                });
    }

    /**
     * Turns the id response into the image request. If handleResult rejects the result, or the
     * content is missing or unsuccessful, it returns an error observable with state "1" so the
     * chain goes to onError. That error carries the response message when content exists and a
     * fixed message otherwise.
     */
    private ObservableSource<ResponseBody> fetchShowGraph(HttpResult result) throws Exception {
        if (RxHttpHelper.handleResult(errorHandler, result)) {
            GraphIdResp graphIdResp = (GraphIdResp) result.getContent();
            if (graphIdResp != null && graphIdResp.isSuccess()) {
                graphId = graphIdResp.getContent().getGraphId();
                return model.getCaptcha(appConfig.getShowGraphApi(), graphId);
            } else {
                return Observable.error(new ServerException("1", graphIdResp != null ? graphIdResp.getResultMessage() : "获取验证码失败，请稍后再试"));
            }
        } else {
            return Observable.error(new ServerException("1", "获取验证码失败，请稍后再试"));
        }
    }

    /**
     * Reads the whole image body into memory in one call.
     */
    private static byte[] toBytes(ResponseBody body) throws Exception {
        return body.bytes();
    }

    /**
     * Validation runs in order: phone, then SMS code and smsId, then the policy box; the first
     * failure shows a toast and stops. For example, an 11-digit phone with a 6-digit code but no
     * earlier successful sendSmsCode stops at the smsId check.
     */
    public void loginByPhone(String phone, String smsCode, boolean agreePolicy) {
        if (!checkPhone(phone)) {
            return;
        }
        if (!checkSmsCode(smsCode)) {
            return;
        }
        if (!agreePolicy) {
            ToastUtils.showShort(R.string.login_join_us_check_policy);
            return;
        }

        LoginBean loginBean = new LoginBean();
        // The loginflag selects the login mode, and login also saves it together with the name.
        loginBean.setLoginflag("agentLoginMobile");
        loginBean.setName(phone);
        loginBean.setSmsId(smsId);
        loginBean.setSmsCode(smsCode);
        loginBean.setSystem("agentApp");

        login(loginBean);
    }

    /**
     * Job number, password and captcha text are checked only for emptiness, with no length rules,
     * before the policy box.
     */
    public void loginByAccount(String jobNum, String password, String graphCode, boolean agreePolicy) {
        if (!checkJobNum(jobNum)) {
            return;
        }
        if (!checkPassword(password)) {
            return;
        }
        if (!checkGraphCode(graphCode)) {
            return;
        }
        if (!agreePolicy) {
            ToastUtils.showShort(R.string.login_check_policy);
            return;
        }

        LoginBean loginBean = new LoginBean();
        loginBean.setLoginflag("agentPassword");
        loginBean.setName(jobNum);
        // The password is sent in two derived forms. This one is the lower-case MD5 hex of the password.
        loginBean.setPassword(com.blankj.utilcode.util.EncryptUtils.encryptMD5ToString(password).toLowerCase());
        loginBean.setAESPassword(CryptoUtils.encrypt(password));
        // Must match the captcha the user typed from. See getGraphCode.
        loginBean.setGraphId(graphId);
        loginBean.setGraphCode(graphCode);
        loginBean.setSystem("agentApp");

        login(loginBean);
    }

    /**
     * Builds a WeChat login with no client-side checks; openId, wxAuthCode and name go into the
     * bean as given.
     */
    public void loginByAgent(String openId, String wxAuthCode, String name) {
        LoginBean loginBean = new LoginBean();
        loginBean.setLoginflag("wxLogin");
        loginBean.setOpenId(openId);
        loginBean.setName(name);
        loginBean.setWxAuthCode(wxAuthCode);
        loginBean.setSystem("agentApp");

        login(loginBean);
    }

    /**
     * Shared by all three login modes. The name and loginflag are saved before the request, so
     * they stay saved even when the login then fails. handleLoginResult chains the login response
     * into a user info request, so the subscriber receives either the UserInfo or an error.
     */
    public void login(final LoginBean loginBean) {
        // Loading is shown before the request and stays up on the state "2" path below.
        view.showLoading();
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
                        // State "2" comes from handleLoginResult for a successful login that needs
                        // a prompt, so it is handled as success: the view gets tipFlag and the
                        // bean. Any other error hides loading, reports the error and asks the view
                        // to reset the captcha.
                        if (t instanceof ServerException) {
                            ServerException se = (ServerException) t;
                            if ("2".equals(se.getState())) {
                                view.onLoginSuccess(tipFlag, loginBean);
                            } else {
                                view.hideLoading();
                                RxHttpHelper.handleError2(t);
                                view.resetGraphCode();
                            }
                        } else {
                            view.hideLoading();
                            RxHttpHelper.handleError2(t);
                            view.resetGraphCode();
                        }
                    }

                    // A UserInfo whose own isSuccess is false is shown as a toast and not passed
                    // on. On success, loading is not hidden here.
                    public void onUserInfoLoaded(UserInfo userInfo) {
                        if (userInfo.isSuccess()) {
                            // For example, firstLoginFlag "1" gives true, while "0" or null gives
                            // false.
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
     * Runs between the login request and the user info request. A result that handleResult rejects
     * becomes a ServerException built from the result. An unsuccessful login becomes state "1"
     * with the server message. A successful one stores the token through hasPermission before the
     * flags are read.
     */
    private ObservableSource handleLoginResult(UserInfoService userInfoService, HttpResult result) throws Exception {
        LoginResp entity = (LoginResp) result.getContent();
        if (RxHttpHelper.handleResult(errorHandler, result)) {
            if (entity.isSuccess()) {
                userInfoService.hasPermission(entity.getToken());
                //是否需要提示
                tipFlag = entity.getIsTip();
                firstLoginFlag = entity.getIsFirstLogin();
                // Example: isTip "1" gives tipFlag "1", so the chain ends here with state "2" and
                // no user info request. isTip null or any other value goes on to getUserInfo.
                if ("0".equals(tipFlag) || "1".equals(tipFlag)) {

                    return Observable.error(new ServerException("2", entity.getResultMessage()));
                }
                return model.getUserInfo(appConfig.getUserInfoApi());
            } else {
                return Observable.error(new ServerException("1", entity.getResultMessage()));
            }
        } else {
            return Observable.error(new ServerException(result));
        }
    }

    /**
     * Requests an SMS code for an 11-character phone. On success the returned session id replaces
     * smsId, which the next phone login sends; on a failed response the old smsId is kept.
     */
    public void sendSmsCode(AppConfig config, String phone) {
        if (!checkPhone(phone)) {
            return;
        }
        model.requestSmsId(config.getSendSmsCodeApi(), "smslogin", phone,"0")
                .compose(RxHttpHelper.httpTransformer(view, true))
                .subscribe(new ErrorHandleSubscriber<SmsIdResp>(errorHandler) {
                    @Override
                    public void onNext(SmsIdResp smsIdResp) {
                        onSmsIdLoaded(smsIdResp);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        RxHttpHelper.handleError2(t);
                    }

                    public void onSmsIdLoaded(SmsIdResp smsIdResp) {
                        if (smsIdResp.isSuccess()) {
                            smsId = smsIdResp.getSessionId();
                            view.onSendCodeSuccess();
                        } else {
                            ToastUtils.showShort(smsIdResp.getResultMessage());
                        }
                    }
                });
    }

    /**
     * Asks the server whether the WeChat id is bound. A successful response hands its content to
     * view.onAgentInfoLoaded. An unsuccessful one shows its message, and when its result is "3" it
     * also calls navigateToWxBind with the same id.
     */
    public void loginByWechat(final String wxApiId) {
        model.getWxBindState(appConfig.getWxBindStateApi(), wxApiId)
                .compose(RxHttpHelper.httpTransformer(view, true))
                .subscribe(new ErrorHandleSubscriber<WxBindStateResp>(errorHandler) {
                    @Override
                    public void onNext(WxBindStateResp wxBindStateResp) {
                        onWxBindStateLoaded(wxBindStateResp);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        RxHttpHelper.handleError2(t);
                    }

                    public void onWxBindStateLoaded(WxBindStateResp wxBindStateResp) {
                        if (!wxBindStateResp.isSuccess()) {
                            ToastUtils.showShort(wxBindStateResp.getResultMessage());
                            if ("3".equals(wxBindStateResp.getResult())) {
                                view.navigateToWxBind(wxApiId);
                            }
                        } else {
                            view.onAgentInfoLoaded(wxBindStateResp.getContent());
                        }
                    }
                });
    }

    /**
     * Accepts any non-empty string of exactly 11 characters. Characters are not checked to be
     * digits, so "abcdefghijk" passes.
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
     * Needs a 6-character code and a stored smsId. The code is checked first, so an empty code
     * shows the code message even when no SMS was sent.
     */
    private boolean checkSmsCode(String smsCode) {
        if (TextUtils.isEmpty(smsCode)) {
            ToastUtils.showShort(R.string.login_check_verification_code);
            return false;
        }
        if (smsCode.length() != 6) {
            ToastUtils.showShort(R.string.login_check_verification_code_format);
            return false;
        }
        if (TextUtils.isEmpty(this.smsId)) {
            ToastUtils.showShort(R.string.login_check_sms_id);
            return false;
        }
        return true;
    }

    private boolean checkJobNum(String jobNum) {
        if (TextUtils.isEmpty(jobNum)) {
            ToastUtils.showShort(R.string.login_check_job_num);
            return false;
        }
        return true;
    }

    private boolean checkPassword(String password) {
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showShort(R.string.login_check_password);
            return false;
        }
        return true;
    }

    private boolean checkGraphCode(String graphCode) {
        if (TextUtils.isEmpty(graphCode)) {
            ToastUtils.showShort(R.string.login_check_graph_code);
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
