/*
 * Bridges JavaScript calls from an embedded web page to the user session. Each RegisterHandler
 * method answers one named call and receives its arguments as a JSON string; where it replies, it
 * passes a JSON string to the CallBackFunction. init must run before any handler because it sets
 * mActivity, which login, logout, user_update, wx_msg_subscribe and the token check depend on.
 * getToken and getUserInfo answer at once from the user info service. checkAccessToken answers
 * only after a network round trip, and every outcome goes through handleCheckTokenCallBack so each
 * reply has the same state/errorMessage shape. The navigation handlers start a screen or a refresh
 * and send no reply.
 */
package com.dalvevio.msp.commonsdk.webview.handlerImpl;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvevio.msp.commonsdk.base.EbizBaseActivity;
import com.dalvevio.msp.commonsdk.helper.RxHttpHelper;
import com.dalvevio.msp.commonsdk.http.ApiService;
import com.dalvevio.msp.commonsdk.model.BaseResp;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.commonsdk.webview.bridgecore.IBridgeHandlerProvider;
import com.dalvevio.msp.commonsdk.webview.bridgecore.RegisterHandler;
import com.dalvevio.msp.commonsdk.webview.x5core.EbizWebView;
import com.dalvevio.msp.commonsdk.wechat.WeChatHelper;
import com.dalvevio.msp.commonservice.appconfig.service.AppConfigService;
import com.dalvevio.msp.commonservice.login.bean.UserInfo;
import com.calvatra.arms.di.component.AppComponent;
import com.calvatra.arms.mvp.BaseView;
import com.calvatra.arms.utils.ServiceProviderFactory;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import java.net.URLEncoder;

import logging.core.Logger;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

/**
 * 用户相关的Handler
 */

public class UserHandler implements IBridgeHandlerProvider {

    /**
     * Built from the runtime class, so a subclass logs under its own simple name.
     */
    private String TAG = getClass().getSimpleName();

    /**
     * Host activity captured in init. It is used as the Context for routing, for the mini program
     * launch and for the HTTP transformer.
     */
    private EbizBaseActivity mActivity;

    @Override
    public void init(Context context, EbizWebView webView) {
        // When the WebView's context is not an EbizBaseActivity, the current top activity is used
        // instead. That activity must itself be an EbizBaseActivity, or the cast throws
        // ClassCastException.
        if (context instanceof EbizBaseActivity) {
            mActivity = (EbizBaseActivity) context;
        } else {
            mActivity = (EbizBaseActivity) ActivityUtils.getTopActivity();
        }
    }

    @RegisterHandler(handlerName = "getToken")
    public void registerGetTokenHandler(String data, CallBackFunction function) {
        Logger.tag(TAG).log("WebView----registerHandler---GET_TOKEN--->data=%s", data);
        JSONObject result = new JSONObject();
        // The token is replied under the key "token". If it is null, fastjson's default
        // serialization drops the key and the page receives {}.
        String token = RouteManager.getInstance().getUserInfoService().getLoginToken();
        result.put("token", token);
        function.onCallBack(result.toJSONString());
    }

    @RegisterHandler(handlerName = "checkAccessToken")
    public void registerCheckTokenHandler(String data, CallBackFunction function) {
        // data carries the access token, so it is not logged
        Logger.tag(TAG).log("WebView----registerHandler---CHECK_ACCESS_TOKEN");
        // A blank payload and a payload without accessToken get the same failure reply. For
        // example, data {} yields {"state":"0","errorMessage":...} without any request.
        if (!TextUtils.isEmpty(data)) {
            JSONObject jObj = JSON.parseObject(data);
            String accessToken = jObj.getString("accessToken");
            if (TextUtils.isEmpty(accessToken)) {
                handleCheckTokenCallBack(false, "参数不能为空", function);
            } else {
                checkAccessToken(accessToken, function);
            }
        } else {
            handleCheckTokenCallBack(false, "参数不能为空", function);
        }
    }

    /**
     * Posts the access token to the check endpoint, which is read from the app config at call
     * time, so a config change applies to the next check. The reply to the page is deferred until
     * the request finishes.
     */
    private void checkAccessToken(String accessToken, CallBackFunction function) {
        String checkTokenApi = RouteManager.getInstance().getAppConfigService().getAppConfig().getCheckTokenApi();
        AppComponent appComponent = ServiceProviderFactory.obtainAppComponent(mActivity);
        appComponent
                .repositoryManager()
                .obtainRetrofitService(ApiService.class)
                .bindAccessToken(checkTokenApi, accessToken)
                .compose(RxHttpHelper.httpTransformer(mActivity, true))
                .subscribe(new ErrorHandleSubscriber<BaseResp>(appComponent.rxErrorHandler()) {
                    @Override
                    public void onError(Throwable t) {
                        // Calling super first lets the shared RxErrorHandler process the failure
                        // before the page is told; the page gets the message produced by
                        // RxHttpHelper.
                        super.onError(t);
                        handleCheckTokenCallBack(false, RxHttpHelper.getErrorMessage(t), function);
                    }

                    @Override
                    public void onNext(BaseResp resp) {
                        // A response that arrives but is not successful still fails the check, and
                        // the server's result message is passed through to the page.
                        if (resp.isSuccess()) {
                            handleCheckTokenCallBack(true, null, function);
                        } else {
                            handleCheckTokenCallBack(false, resp.getResultMessage(), function);
                        }
                    }
                });
    }

    /**
     * Builds the single reply format for the token check. state is the string "1" or "0", and
     * errorMessage is added only on failure, so a success reply is exactly {"state":"1"}. A null
     * errorMsg on failure is dropped by serialization, leaving {"state":"0"}.
     */
    private void handleCheckTokenCallBack(boolean success, String errorMsg, CallBackFunction function) {
        JSONObject result = new JSONObject();
        result.put("state", success ? "1" : "0");
        if (!success) {
            result.put("errorMessage", errorMsg);
        }
        function.onCallBack(result.toJSONString());
    }

    @RegisterHandler(desc = "", handlerName = "login")
    public void registerLoginHandler(String data, CallBackFunction function) {
        Logger.tag(TAG).log("WebView----registerHandler---LOGIN--->data=%s", data);
        // Same call as the logout handler, except the second argument is false.
        RouteManager.getInstance().getUserInfoService().startLogin(mActivity, false);
    }

    @RegisterHandler(desc = "", handlerName = "homePage")
    public void registerHomePageHandler(String data, CallBackFunction function) {
        Logger.tag(TAG).log("WebView----registerHandler---HOME_PAGE--->data=%s", data);
        RouteManager.getInstance().navigation("/main/MainActivity");
    }

    @RegisterHandler(desc = "", handlerName = "wx_msg_subscribe")
    public void registerWxMessageSubscribeHandler(String data, CallBackFunction function) {
        Logger.tag(TAG).log("WebView----registerHandler---WX_MESSAGE_SUBSCRIBE--->data=%s", data);
        WeChatHelper.launchMiniProgram(mActivity);
    }

    @RegisterHandler(desc = "", handlerName = "logout")
    public void registerLogoutHandler(String data, CallBackFunction function) {
        Logger.tag(TAG).log("WebView----registerHandler---LOGOUT--->data=%s", data);
        RouteManager.getInstance().getUserInfoService().startLogin(mActivity, true);
    }


    @RegisterHandler(handlerName = "user_update")
    public void registerUpdateUserInfoHandler(String data, CallBackFunction function) {
        Logger.tag(TAG).log("WebView----registerHandler---USER_UPDATE--->data=%s", data);
        // Starts a user info refresh with a null callback, so the page is not told when it
        // completes.
        RouteManager.getInstance().getUserInfoService().fetchUserInfo(mActivity, true, null);
    }

    @RegisterHandler(desc = "获取用户信息", handlerName = "getUserInfo")
    public void registerGetUserInfoHandler(String data, CallBackFunction function) {
        Logger.tag(TAG).log("WebView----registerHandler---GET_USER_INFO--->data=%s", data);
        JSONObject result = new JSONObject();
        UserInfo userInfo = RouteManager.getInstance().getUserInfoService().getUserInfo();
        if (!TextUtils.isEmpty(userInfo.getHeadUrl())) {
            userInfo.setHeadUrl(URLEncoder.encode(userInfo.getHeadUrl()));
        }
        if (!TextUtils.isEmpty(userInfo.getStarImg())) {
            userInfo.setStarImg(URLEncoder.encode(userInfo.getStarImg()));
        }
        if (!TextUtils.isEmpty(userInfo.getHeadTilImg())) {
            userInfo.setHeadTilImg(URLEncoder.encode(userInfo.getHeadTilImg()));
        }
        // fastjson serializes the bean through its getters and nests it as an object under
        // "userInfo".
        result.put("userInfo", userInfo);
        function.onCallBack(result.toJSONString());
    }

    /**
     * Posts to the logout endpoint from the app config. Only on a successful response does it send
     * the user to login with true; a failed response shows its message as a toast. The activity
     * must also implement BaseView because of the cast in compose.
     */
    private void handleLogout(FragmentActivity activity) {
        AppConfigService appConfigService = RouteManager.getInstance().getAppConfigService();
        String logoutApi = appConfigService.getAppConfig().getLogoutApi();// 登出的接口地址
        AppComponent appComponent = ServiceProviderFactory.obtainAppComponent(activity);
        appComponent.repositoryManager()
                .obtainRetrofitService(ApiService.class)
                .postAction(logoutApi)
                .compose(RxHttpHelper.httpTransformer((BaseView) activity, true))
                .subscribe(new ErrorHandleSubscriber<BaseResp>(appComponent.rxErrorHandler()) {
                    @Override
                    public void onError(Throwable t) {
                        // After the shared error handler has run, RxHttpHelper.handleError
                        // receives the same throwable.
                        super.onError(t);
                        RxHttpHelper.handleError(t);
                    }

                    @Override
                    public void onNext(BaseResp resp) {
                        if (resp.isSuccess()) {
                            RouteManager.getInstance().getUserInfoService().startLogin(activity, true);
                        } else {
                            ToastUtils.showShort(resp.getResultMessage());
                        }
                    }
                });
    }

}
