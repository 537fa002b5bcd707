/*
 * Receives results handed back by the WeChat SDK and turns a successful login into an access
 * token. initData reads the app id and secret from the app config, creates and registers the API
 * object, and passes the launch intent to handleIntent, which calls back onReq or onResp on this
 * activity. An authorization response with ERR_OK carries a code, which requestAccessToken puts
 * into a token request for the presenter. The presenter answers through onTokenReceived or
 * onTokenFailed, and both finish the activity. Every other path finishes at once, and share
 * failures are also announced on EventBus2.
 */
package com.dalvevio.msp.uat.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;
import com.dalvevio.msp.commonsdk.R;
import com.dalvevio.msp.commonsdk.event.EventMessage;
import com.dalvevio.msp.commonsdk.model.WxAccessTokenResp;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.commonservice.appconfig.bean.AppConfig;
import com.dalvevio.msp.uat.wxapi.di.WXEntryComponentImpl;
import com.calvatra.arms.base.BaseActivity;
import com.calvatra.arms.di.component.AppComponent;
import com.calvatra.arms.integration.EventBus2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import timber.log.Timber;

/**
 * 微信登录回调Activity
 */
public class WXEntryActivity extends BaseActivity<WXEntryPresenter> implements WXEntryContract.View, IWXAPIEventHandler {
    private String TAG = WXEntryActivity.class.getSimpleName();
    /**
     * Created in initData. onNewIntent also uses it, so it is valid only after initData has run.
     */
    private IWXAPI wxApi;
    private final String accessTokenUrl = "https://api.weixin.qq.com/sns/oauth2/access_token";
    /**
     * Filled from the app config in initData; it is used both to register with the SDK and to
     * build the token request.
     */
    private String appId = "";
    private String appSecret = "";

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        //如找不到该类,请编译一下项目
        WXEntryComponentImpl.builder()
                        .appComponent(appComponent)
                        .view(this)
                        .build()
                        .inject(this);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return 0;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        AppConfig appConfig = RouteManager.getInstance().getAppConfigService().getAppConfig();
        appId = appConfig.getWxAppId();
        appSecret = appConfig.getWxSecretId();
        wxApi = WXAPIFactory.createWXAPI(this, appId,false);
        //将该app注册到微信
        wxApi.registerApp(appId);
        try {
            // A false result means no callback will follow, so the activity finishes rather than
            // staying open. Any exception thrown while handling the intent also finishes it.
            boolean result = wxApi.handleIntent(getIntent(), this);
            Timber.tag(TAG).a("result:=%s", result);
            if(!result){
                finish();
            }
        }catch (Exception e){
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void onTokenReceived(WxAccessTokenResp tokenResp) {
        // Posts the token response under event code 10029, with the login code already set by the
        // presenter, and then closes.
        EventBus2.getInstance()
                .post(new EventMessage(10029,tokenResp));
        finish();
    }

    @Override
    public void onTokenFailed(String error) {
        ToastUtils.showShort(error);
        finish();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent runs first so that getIntent reflects the latest launch when this instance is
        // reused.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Each request type is only logged, except the show-message command, which also opens the
        // splash route. The activity then finishes whatever the request type.
        switch (baseReq.getType()) {
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
                Log.e("onReq","COMMAND_GETMESSAGE_FROM_WX");
                break;
            case ConstantsAPI.COMMAND_LAUNCH_BY_WX:
                Log.e("onReq","COMMAND_LAUNCH_BY_WX");
                break;
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                Log.e("onReq","COMMAND_SHOWMESSAGE_FROM_WX");
                RouteManager.getInstance().navigation("/splash/SplashActivity");
                break;
        }
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.e("wx","回调");
        // The outcome depends on the error code and on whether the response is an authorization
        // (login) response or a share response.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                //用户拒绝授权
                if(baseResp instanceof SendAuth.Resp){
                    int toastRes = R.string.wechat_login_deny;
                }else{
                    //分享
                    int toastRes = R.string.wechat_share_send_deny;
                    // Share denial, cancellation and unknown errors post event code 10009; login
                    // failures of the same kinds only finish the activity.
                    postShareFailed();
                }
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                //用户取消
                if(baseResp instanceof SendAuth.Resp){
                    //登录取消
                    int toastRes = R.string.wechat_login_cancel;
                } else {
                    int toastRes = R.string.wechat_share_send_cancel;
                    postShareFailed();
                }
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK:
                //成功
                if(baseResp instanceof SendAuth.Resp){
                    //登录成功
                    int toastRes = R.string.wechat_login_success;
                    // The login success path does not finish here; the activity stays open until
                    // the presenter reports the token result.
                    final String code = ((SendAuth.Resp) baseResp).code;
                    requestAccessToken(code);
                } else{
                    int toastRes = R.string.wechat_share_send_success;
                    // A successful share posts no event and simply closes the activity.
                    finish();
                }
                break;
            default:
                if(baseResp instanceof SendAuth.Resp){
                    //登录未知异常
                    int toastRes = R.string.wechat_share_send_unknown;
                }else{
                    int toastRes = R.string.wechat_share_send_unknown;
                    postShareFailed();
                }
                finish();
                break;
        }
    }

    private void postShareFailed(){
        EventBus2.getInstance().post(new EventMessage(10009));
    }

    /**
     * Builds the request from the fixed token endpoint plus the appid, secret, code and
     * grant_type=authorization_code query parameters, in that order. The code is also passed
     * separately so the presenter can attach it to the response.
     */
    public void requestAccessToken(String code) {
        StringBuffer urlBuilder = new StringBuffer()
                .append(accessTokenUrl)
                .append("?appid=").append(appId)
                .append("&secret=").append(appSecret)
                .append("&code=").append(code)
                .append("&grant_type=authorization_code");
        mPresenter.requestAccessToken(urlBuilder.toString(),code);
    }
}
