/*
 * Starts WeChat flows from the app config held by RouteManager. sendLoginRequest sends an OAuth
 * request under the configured app id. launchMiniProgram opens the configured mini program at a
 * path ending in the current user's job number, and reports a failure through a toast.
 */
package com.dalvevio.msp.commonsdk.wechat;

import android.content.Context;

import com.blankj.utilcode.util.ToastUtils;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.commonservice.appconfig.bean.AppConfig;
import com.dalvevio.msp.commonservice.login.bean.UserInfo;
import com.calvatra.tencentkit.wechat.miniprogram.MiniProgramShare;
import com.calvatra.tencentkit.wechat.miniprogram.WxMiniProgramInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 文件描述：微信业务
 *
 */
public class WeChatHelper {

    public static void sendLoginRequest(Context context) {

        AppConfig appConfig = RouteManager.getInstance().getAppConfigService().getAppConfig();

        // send oauth request
        SendAuth.Req req = new SendAuth.Req();

        req.scope = "snsapi_userinfo";

        // The state string goes out with the request and comes back in the WeChat auth response,
        // so a receiver can match the reply to this request.
        req.state = "AndroidApp";

        IWXAPI mWxApi = WXAPIFactory.createWXAPI(context, appConfig.getWxAppId());
        mWxApi.sendReq(req);
    }

    public static void launchMiniProgram(Context context) {

        AppConfig appConfig = RouteManager.getInstance().getAppConfigService().getAppConfig();
        UserInfo user = RouteManager.getInstance().getUserInfoService().getUserInfo();

        // 跳小程序
        WxMiniProgramInfo miniProgramInfo = new WxMiniProgramInfo();
        miniProgramInfo.userName = appConfig.getMiniProgram().userName;
        // The job number is appended directly to subscribePath; for example, "pages/sub?no=" with
        // job number 123 gives "pages/sub?no=123".
        miniProgramInfo.path = appConfig.getMiniProgram().subscribePath + user.getJobNo();
        miniProgramInfo.miniprogramType = appConfig.getMiniProgram().miniprogramType;

        MiniProgramShare.launchMiniProgram(context, appConfig.getWxAppId(), miniProgramInfo, (launchResult, msg) -> onMiniProgramJumpResult(launchResult, msg));
    }

    /**
     * 小程序跳转回调
     */
    private static void onMiniProgramJumpResult(int launchResult, String msg) {
        // Any result other than 1000 is shown to the user together with the message from the
        // callback.
        if (launchResult != 1000) {
            //小程序跳转失败
            ToastUtils.showShort("跳转小程序失败：" + msg);
        }
    }
}
