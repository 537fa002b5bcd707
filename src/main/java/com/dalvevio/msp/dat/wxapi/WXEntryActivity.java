/*
 * Receives WeChat SDK callbacks for login and share. initData builds the API from the app id and
 * secret in AppConfig, then hands the launching intent to the SDK, which calls onReq or onResp. A
 * successful login response sends its code to the presenter for token exchange. The presenter
 * answers through onAccessTokenSuccess, which posts event 10029, or through onAccessTokenError,
 * which shows a toast. Share outcomes other than success post event 10009, and each branch
 * finishes the activity, the login-success branch only once the presenter reports back.
 */
package com.dalvevio.msp.dat.wxapi;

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
import com.dalvevio.msp.dat.wxapi.component.DaggerWXEntryComponent;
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

/**
 * WEIXING SDK
 */
public class WXEntryActivity extends BaseActivity<WXEntryPresenter> implements WXEntryContract.View, IWXAPIEventHandler {

    /**
     * Created in initData; onNewIntent uses it, so initData has to have run first.
     */
    private IWXAPI wxApi;
    private String tag = WXEntryActivity.class.getSimpleName();
    private final String tokenUrl = "https://api.weixin.qq.com/sns/oauth2/access_token";
    /**
     * Both stay empty until initData copies them from AppConfig; requestAccessToken puts both into
     * the token URL.
     */
    private String appId = "";
    private String appSecret = "";

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        DaggerWXEntryComponent
                .builder()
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
        wxApi = WXAPIFactory.createWXAPI(this, appId, false);
        wxApi.registerApp(appId);
        try {
            boolean result = wxApi.handleIntent(getIntent(), this);
            m.a.a_2.a(tag).a("result:=%s", result);
            // A false result or an exception closes the activity at once rather than waiting for
            // onReq or onResp.
            if(!result){
                finish();
            }
        }catch (Exception ex){
            ex.printStackTrace();
            finish();
        }

    }

    @Override
    public void onAccessTokenSuccess(WxAccessTokenResp resp) {
        // Code 10029 carries the token response, with the login code attached by the presenter, to
        // any subscriber.
        EventBus2.getInstance().post(new EventMessage(10029, resp));
        finish();

    }

    @Override
    public void onAccessTokenError(String errMsg) {
        ToastUtils.showShort(errMsg);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the request now being handled.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Only a show-message request navigates, to the splash route; the other types are only
        // logged, and every type then finishes the activity.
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
            default:
                break;
        }

        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.e("wx","回调");
        // Separates login responses from share responses; each error-code branch below checks it.
        boolean authResp = resp instanceof SendAuth.Resp;
        // 仅取得提示文案，未展示
        int result;
        switch (resp.errCode) {
            // Login success leaves the activity open while the code is exchanged and finishes
            // later in the token callbacks; share success finishes without posting 10009.
            case BaseResp.ErrCode.ERR_OK://0 成功
                if (authResp) {
                    result = R.string.wechat_login_success;
                    requestAccessToken(((SendAuth.Resp) resp).code);
                } else {
                    result = R.string.wechat_share_send_success;
                    finish();
                }
                break;
            // From here on, share outcomes post 10009 and login outcomes post nothing, and both
            // then finish.
            case BaseResp.ErrCode.ERR_USER_CANCEL: //-2 用户取消
                if (authResp) {
                    result = R.string.wechat_login_cancel;
                } else {
                    result = R.string.wechat_share_send_cancel;
                    postShareResultEvent();
                }
                finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED: //-4 用户拒绝授权
                if (authResp) {
                    result = R.string.wechat_login_deny;
                } else {
                    result = R.string.wechat_share_send_deny;
                    postShareResultEvent();
                }
                finish();
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT: //-5 不支持错误
            // Unsupported, common, send-failed and any unlisted codes share one branch and the
            // same unknown-result string for login and share.
            case BaseResp.ErrCode.ERR_COMM://-1 普通错误
            case BaseResp.ErrCode.ERR_SENT_FAILED: //-3 发送失败
            default:
                if (authResp) {
                    result = R.string.wechat_share_send_unknown;
                } else {
                    result = R.string.wechat_share_send_unknown;
                    postShareResultEvent();
                }

                finish();
                break;
        }

    }

    private void postShareResultEvent() {
        EventBus2.getInstance().post(new EventMessage(10009));
    }


    /**
     * 获取微信的access_token
     */
    public void requestAccessToken(final String code) {
        // For app id A, secret S and login code C this gives tokenUrl +
        // "?appid=A&secret=S&code=C&grant_type=authorization_code"; the values are appended
        // without URL encoding.
        StringBuffer sb = new StringBuffer()
                .append(tokenUrl)
                .append("?appid=").append(appId)
                .append("&secret=").append(appSecret)
                .append("&code=").append(code)
                .append("&grant_type=authorization_code");
        // The code is passed separately so the presenter can stamp it onto the response.
        mPresenter.fetchAccessToken(sb.toString(), code);
    }

    @Override
    public Context getContext() {
        return this;
    }

}
