/*
 * Receives the WeChat SDK's callbacks for login and share requests. onCreate reads the app id from
 * the app config, registers it with the SDK and passes the launching intent to handleIntent. The
 * SDK then calls onReq or onResp, and either one finishes the activity. onResp maps the result
 * code to a message resource that is only logged. For a share that did not succeed, it also posts
 * a failure event on the app's event bus.
 */
package com.dalvevio.msp.dev.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalvevio.msp.commonsdk.R;
import com.dalvevio.msp.commonsdk.event.EventMessage;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.commonservice.appconfig.bean.AppConfig;
import com.calvatra.arms.integration.EventBus2;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import logging.core.Logger;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private String tag = WXEntryActivity.class.getSimpleName();
    private String tokenUrl = "https://api.weixin.qq.com/sns/oauth2/access_token";
    private String appId;
    private String appSecret;
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppConfig appConfig = RouteManager.getInstance().getAppConfigService().getAppConfig();
        appId = appConfig.getWxAppId();
        appSecret = appConfig.getWxSecretId();
        // The third argument turns off the SDK's signature check.
        wxApi = WXAPIFactory.createWXAPI(this, appId, false);
        wxApi.registerApp(appId);
        try {
            boolean result = wxApi.handleIntent(getIntent(), this);
            Logger.withTag(tag).info("result:=%s", result);
            // A false result means the SDK did not handle the intent, so the activity closes at
            // once.
            if (!result) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent makes later getIntent() calls return it; wxApi was already set in
        // onCreate, which runs before this.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        int type = baseReq.getType();

        // Requests coming in from WeChat are not processed; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only login responses arrive as SendAuth.Resp; every other response takes the share
        // branch.
        boolean isAuth = baseResp instanceof SendAuth.Resp;

        // The message stays at this value only for codes outside the three handled cases.
        int result = R.string.wechat_share_send_unknown;
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = isAuth ? R.string.wechat_login_success : R.string.wechat_share_send_success;
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = isAuth ? R.string.wechat_login_cancel : R.string.wechat_share_send_cancel;
                // Only shares post the failure event; a cancelled or denied login is only logged.
                if (!isAuth)
                    postFailureEvent();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = isAuth ? R.string.wechat_login_deny : R.string.wechat_share_send_deny;
                if (!isAuth)
                    postFailureEvent();
                break;
            // Any other code, for example a send failure, keeps the unknown message and, for a
            // share, posts the failure event.
            default:
                if (!isAuth)
                    postFailureEvent();
                break;
        }
        // The chosen message is written to the log only and is never shown to the user.
        Logger.withTag(tag).info("baseResp:result=%s,type=%s", getString(result), baseResp.getType());

        finish();
    }

    // Broadcasts that a share did not succeed
    private void postFailureEvent(){
        // Posted for each share outcome other than success: cancel, deny and any other code.
        EventBus2.getDefault().post(new EventMessage(10009));
    }
}
