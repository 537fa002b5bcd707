/*
 * Runs the access-token request that a login callback starts. The URL from the view goes to the
 * model, the stream passes through RxHttpHelper.plainTransformer, and the result goes back to the
 * view. A response whose access token is non-empty gets the authorization code attached and goes
 * to onAccessTokenReceived; an empty token or a stream error goes to showError, both of which
 * close the activity.
 */
package com.dalvevio.msp.wxapi;

import android.text.TextUtils;

import com.dalvevio.msp.commonsdk.helper.RxHttpHelper;
import com.dalvevio.msp.commonsdk.model.WxAccessTokenResp;
import com.calvatra.arms.mvp.BasePresenter;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

public class WXEntryPresenter extends BasePresenter<WXEntryContract.Model, WXEntryContract.View> {

    /**
     * Not set by the constructor: WXEntryPresenterInjector fills it right after construction, and
     * destroy clears it.
     */
    RxErrorHandler errorHandler;

    public WXEntryPresenter(WXEntryContract.Model model, WXEntryContract.View rootView) {
        super(model, rootView);
    }


    public void requestAccessToken(String url, final String code) {
        model.fetchAccessToken(url)
                .compose(RxHttpHelper.plainTransformer(view))
                .subscribe(new ErrorHandleSubscriber(errorHandler) {

                    @Override
                    public void onNext(Object o) {
                        handleAccessToken((WxAccessTokenResp) o);
                    }

                    public void handleAccessToken(WxAccessTokenResp resp) {
                        if (!TextUtils.isEmpty(resp.getAccess_token())) {
                            // The code captured from the call is stored on the response so that
                            // event subscribers receive it together with the token.
                            resp.setWxCode(code);
                            view.onAccessTokenReceived(resp);
                        } else {
                            view.showError("获取access_token失败：" + resp.getErrmsg());
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        // super.onError lets the shared RxErrorHandler process the failure before
                        // the view shows its own message.
                        super.onError(e);
                        view.showError("获取access_token失败");
                    }
                });
    }

    @Override
    public void destroy() {
        super.destroy();
        this.errorHandler = null;
    }
}
