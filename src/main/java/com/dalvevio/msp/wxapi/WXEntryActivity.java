/*
 * Handles callbacks that the WeChat SDK delivers to this activity. initData reads the app id and
 * secret from the app config, registers with the SDK and passes the launching intent to
 * handleIntent, which calls back onReq or onResp. A successful login response carries an
 * authorization code, which requestAccessToken turns into a token-exchange URL for the presenter;
 * the presenter answers through onAccessTokenReceived or showError. The branches end by calling
 * finish(), a login one only once the presenter reports back. Results reach other screens as
 * EventBus2 messages rather than as activity results.
 */
package com.dalvevio.msp.wxapi;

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
import com.dalvevio.msp.wxapi.di.DaggerWXEntryComponent;
import com.calvatra.arms.base.BaseActivity;
import com.calvatra.arms.integration.EventBus2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Implements IWXAPIEventHandler so that handleIntent can call onReq and onResp on this instance,
 * and WXEntryContract.View so that the presenter can report the token result back here.
 */
public class WXEntryActivity extends BaseActivity<WXEntryPresenter> implements WXEntryContract.View, IWXAPIEventHandler {

    private String tag = WXEntryActivity.class.getSimpleName();

    /**
     * Created in initData; onNewIntent uses it without a null check, so it relies on initData
     * having run first.
     */
    private IWXAPI api;
    private final String accessTokenUrl = "https://api.weixin.qq.com/sns/oauth2/access_token";
    /**
     * appId and secret stay empty until initData fills them from AppConfig; requestAccessToken
     * reads both when it builds the URL.
     */
    private String appId = "";
    private String secret = "";

    @Override
    public void setupActivityComponent(com.calvatra.arms.di.component.AppComponent appComponent) {
        // view(this) binds this activity as the contract View, and inject assigns mPresenter, so
        // this call must come before any use of the presenter.
        DaggerWXEntryComponent //如找不到该类,请编译一下项目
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
        AppConfig config = RouteManager.getInstance().getAppConfigService().getAppConfig();
        appId = config.getWxAppId();
        secret = config.getWxSecretId();
        // The SDK object is built with signature checking turned off (the false argument) and then
        // registered under the configured app id.
        api = WXAPIFactory.createWXAPI(this, appId, false);
        api.registerApp(appId);
        try {
            // handleIntent returns false for an intent it cannot parse as a WeChat callback, and
            // in that case neither onReq nor onResp runs.
            boolean result = api.handleIntent(getIntent(), this);
            timber.log.Timber.tag(tag).d("result:=%s", result);
            // With no callback coming, the activity finishes here; otherwise it would stay open
            // with nothing to do.
            if (!result) {
                finish();
            }
        } catch (Exception e) {
            // Any exception from handleIntent also closes the activity instead of leaving it open.
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void onAccessTokenReceived(WxAccessTokenResp resp) {
        // Posts an EventMessage with code 10029 carrying the token response (with the wx code set
        // by the presenter), then closes the activity.
        EventBus2.getInstance().post(new EventMessage(10029, resp));
        finish();
    }

    @Override
    public void showError(String msg) {
        // Called by the presenter when the token is empty or the request fails; shows the message
        // as a short toast, then closes.
        ToastUtils.showShort(msg);
        finish();
    }

    /*
     * 接收到分享以及登录的intent传递handleIntent方法，处理结果
     * */
    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes later getIntent() calls return the newest callback intent and not the
        // one that first started the activity.
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Only COMMAND_SHOWMESSAGE_FROM_WX navigates, to the splash route; the other request types
        // are just logged. Every request type reaches finish() below.
        switch (req.getType()) {
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
                Log.e("onReq", "COMMAND_GETMESSAGE_FROM_WX");
                break;
            case ConstantsAPI.COMMAND_LAUNCH_BY_WX:
                Log.e("onReq", "COMMAND_LAUNCH_BY_WX");
                break;
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                Log.e("onReq", "COMMAND_SHOWMESSAGE_FROM_WX");
                RouteManager.getInstance().navigation("/splash/SplashActivity");
                break;
        }
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.e("wx", "回调");
        // A SendAuth.Resp marks a login result; any other response type is treated as a share
        // result.
        boolean isAuth = resp instanceof SendAuth.Resp;
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                if (isAuth) {
                    int result = R.string.wechat_login_success;
                    // The activity stays open while the code is exchanged for a token; it closes
                    // only through onAccessTokenReceived or showError.
                    requestAccessToken(((SendAuth.Resp) resp).code);
                } else {
                    int result = R.string.wechat_share_send_success;
                    // A successful share closes the activity without posting any event.
                    finish();
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (isAuth) {
                    int result = R.string.wechat_login_cancel;
                    ToastUtils.showShort(result);
                } else {
                    int result = R.string.wechat_share_send_cancel;
                    // A share cancelled by the user posts the share-failure event; a cancelled
                    // login only shows a toast.
                    postShareFailure();
                }
                finish();
                break;
            // ERR_AUTH_DENIED
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                if (isAuth) {
                    int result = R.string.wechat_login_deny;
                    ToastUtils.showShort(result);
                } else {
                    int result = R.string.wechat_share_send_deny;
                    postShareFailure();
                }
                finish();
                break;
            // Unsupported, banned, common errors and any unknown code share one branch: a login
            // shows a toast, a share posts the failure event.
            case BaseResp.ErrCode.ERR_UNSUPPORT:
            case BaseResp.ErrCode.ERR_BAN:
            case BaseResp.ErrCode.ERR_COMM:
            default:
                if (isAuth) {
                    int result = R.string.wechat_share_send_unknown;
                    ToastUtils.showShort(result);
                } else {
                    int result = R.string.wechat_share_send_unknown;
                    postShareFailure();
                }
                finish();
                break;
        }
    }

    /**
     * Posts an EventMessage with code 10009 and no payload; used for share cancel, denial and the
     * error branch.
     */
    private void postShareFailure() {
        EventBus2.getInstance().post(new EventMessage(10009));
    }


    /**
     * Builds the exchange URL from the fixed endpoint plus appid, secret, code and
     * grant_type=authorization_code. For example, appId "a" and code "c" give the endpoint
     * followed by "?appid=a&secret=…&code=c&grant_type=authorization_code".
     */
    public void requestAccessToken(String code) {
        StringBuffer sbuffer = new StringBuffer();
        sbuffer.append(accessTokenUrl);
        sbuffer.append("?").append("appid=").append(appId)
                .append("&secret=").append(secret)
                .append("&code=").append(code)
                .append("&grant_type=authorization_code");

        // The code is passed separately as well, so the presenter can attach it to the response it
        // gets back.
        mPresenter.requestAccessToken(sbuffer.toString(), code);
    }

    @Override
    public Context getContext() {
        return this;
    }
}
