/*
 * Defines WeChat binding. The Model requests an SMS code and then binds a WeChat number to a
 * mobile with an smsId, and both requests take a URL argument first. The View hears that the code
 * was sent, that binding succeeded, and the binding result with its type, account, id and token.
 */
package com.dalvevio.msp.login.mvp.contract;

import com.dalvevio.msp.commonsdk.base.EbizLoadingView;
import com.dalvevio.msp.commonsdk.model.BaseResp;
import com.dalvevio.msp.commonsdk.model.HttpResult;
import com.dalvevio.msp.login.mvp.model.entity.SmsCodeResp;
import com.calvatra.arms.mvp.BaseModel2;

import io.reactivex.Observable;

import retrofit2.http.Url;

public interface WxBindContract {
    //对于经常使用的关于UI的方法可以定义到BaseView中,如显示隐藏进度条,和显示文字消息
    interface View extends EbizLoadingView {
        void onSendCodeSuccess();

        void onBindSuccess();

        /**
         * 绑定结果
         */
        void onWxBindResult(String type, String account, String id, String token);
    }

    interface Model extends BaseModel2 {
        Observable<HttpResult<SmsCodeResp>> getSmsCode(@Url String url, String graphId, String mobile, String sign);

        Observable<HttpResult<BaseResp>> bindWechat(@Url String url, String mobile, String smsId, String wxNo, String smsSign);
    }

}
