/*
 * Pairs an SMS-code screen's View, which is told when a code was sent and when it was verified,
 * with a Model whose Observables request an SMS id and check a code against its smsId and mobile.
 */
package com.dalvevio.msp.login.mvp.contract;

import com.dalvevio.msp.commonsdk.base.EbizLoadingView;
import com.dalvevio.msp.commonsdk.model.BaseResp;
import com.dalvevio.msp.commonsdk.model.HttpResult;
import com.dalvevio.msp.login.mvp.model.entity.SmsIdResp;
import com.calvatra.arms.mvp.BaseModel2;

import io.reactivex.Observable;

public interface SmsCodeVerifyContract {
    //对于经常使用的关于UI的方法可以定义到BaseView中,如显示隐藏进度条,和显示文字消息
    interface View extends EbizLoadingView {
        void onSmsCodeSent();

        void onSmsCodeVerified();
    }

    interface Model extends BaseModel2 {
        Observable<HttpResult<BaseResp>> verifySmsCode(String mobile, String smsId, String smsCode);

        Observable<HttpResult<SmsIdResp>> requestSmsId(String url, String graphId, String mobile, String smsSign);
    }

}
