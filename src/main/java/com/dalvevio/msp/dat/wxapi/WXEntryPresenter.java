/*
 * Runs the token exchange for the entry view. fetchAccessToken subscribes to the model's request
 * through a transformer tied to the view. It reports onAccessTokenSuccess when the access token is
 * non-empty, with the login code attached, and otherwise onAccessTokenError, with the server
 * errmsg or a fixed failure message.
 */
package com.dalvevio.msp.dat.wxapi;

import android.text.TextUtils;

import com.dalvevio.msp.commonsdk.helper.RxHttpHelper;
import com.dalvevio.msp.commonsdk.model.WxAccessTokenResp;
import com.calvatra.arms.mvp.BasePresenter;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

public class WXEntryPresenter extends BasePresenter<WXEntryContract.Model, WXEntryContract.View> {

    /**
     * Null until the members injector sets it; fetchAccessToken hands it to ErrorHandleSubscriber,
     * so calls need that injection done and should not come after destroy.
     */
    RxErrorHandler errorHandler;

    public WXEntryPresenter(WXEntryContract.Model model, WXEntryContract.View rootView) {
        super(model, rootView);
    }

    public void fetchAccessToken(String url, final String code) {
        model.getAccessToken(url)
                .compose(RxHttpHelper.plainTransformer(view))
                .subscribe(new ErrorHandleSubscriber(errorHandler) {

                    @Override
                    public void onNext(Object o) {
                        onAccessTokenResult((WxAccessTokenResp) o);
                    }

                    public void onAccessTokenResult(WxAccessTokenResp resp) {
                        // An empty or null token counts as failure even when the request itself
                        // succeeded.
                        if (!TextUtils.isEmpty(resp.getAccess_token())) {
                            resp.setWxCode(code);
                            view.onAccessTokenSuccess(resp);
                        } else {
                            view.onAccessTokenError("获取access_token失败：" + resp.getErrmsg());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The base handler runs first, and then the view gets a fixed message that
                        // closes the entry activity.
                        super.onError(t);
                        view.onAccessTokenError("获取access_token失败");
                    }
                });
    }

    @Override
    public void destroy() {
        super.destroy();
        this.errorHandler = null;
    }
}
