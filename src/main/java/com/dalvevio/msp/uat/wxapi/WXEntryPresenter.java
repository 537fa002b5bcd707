/*
 * Requests the access token through the model and reports the outcome to the view. The response
 * passes through RxHttpHelper's plain transformer and then to an ErrorHandleSubscriber built on
 * errorHandler, which is injected after construction. A response with a non-empty access token
 * gets the original login code attached and goes to onTokenReceived. An empty token or a stream
 * error goes to onTokenFailed.
 */
package com.dalvevio.msp.uat.wxapi;

import android.text.TextUtils;

import com.dalvevio.msp.commonsdk.helper.RxHttpHelper;
import com.dalvevio.msp.commonsdk.model.WxAccessTokenResp;
import com.calvatra.arms.mvp.BasePresenter;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

/**
 * 微信回调Presenter
 */
public class WXEntryPresenter extends BasePresenter<WXEntryContract.Model, WXEntryContract.View> {

    /**
     * Set by WXEntryPresenterInjector after the constructor runs and cleared in destroy, so
     * requestAccessToken must be called between those two points.
     */
    RxErrorHandler errorHandler;

    public WXEntryPresenter(WXEntryContract.Model model, WXEntryContract.View rootView) {
        super(model, rootView);
    }

    public void requestAccessToken(String url,final String code){
        mModel.fetchAccessToken(url)
                .compose(RxHttpHelper.plainTransformer(mRootView))
                .subscribe(new ErrorHandleSubscriber<WxAccessTokenResp>(errorHandler) {
                    @Override
                    public void onNext(WxAccessTokenResp wxAccessTokenResp) {
                        handleResponse(wxAccessTokenResp);
                    }

                    public void handleResponse(WxAccessTokenResp wxAccessTokenResp){
                        // A null or empty access token counts as failure, and the server's errmsg
                        // is appended to the failure message.
                        if(!TextUtils.isEmpty(wxAccessTokenResp.getAccess_token())){
                            wxAccessTokenResp.setWxCode(code);
                            mRootView.onTokenReceived(wxAccessTokenResp);
                        }else {
                            mRootView.onTokenFailed("获取access_token失败："+wxAccessTokenResp.getErrmsg());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // super.onError lets errorHandler process the error before the view is
                        // told about the failure and closes.
                        super.onError(t);
                        mRootView.onTokenFailed("获取access_token失败");
                    }
                });
    }

    @Override
    public void destroy() {
        super.destroy();
        this.errorHandler=null;
    }
}
