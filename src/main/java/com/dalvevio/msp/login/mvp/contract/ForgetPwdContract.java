/*
 * Defines the two sides of the forgotten-password screen. The View also shows loading state, and
 * it hears when an SMS code has been sent and when the password reset succeeded. The Model returns
 * Observables that request an SMS id and reset the password.
 */
package com.dalvevio.msp.login.mvp.contract;

import com.dalvevio.msp.commonsdk.base.EbizLoadingView;
import com.dalvevio.msp.commonsdk.model.BaseResp;
import com.dalvevio.msp.commonsdk.model.HttpResult;
import com.dalvevio.msp.login.mvp.model.entity.SmsIdResp;
import com.calvatra.arms.mvp.BaseModel2;

import io.reactivex.Observable;

import retrofit2.http.Url;

public interface ForgetPwdContract {
    //对于经常使用的关于UI的方法可以定义到BaseView中,如显示隐藏进度条,和显示文字消息
    interface View extends EbizLoadingView {
        void onSmsCodeSent();

        void onResetPasswordSuccess();

    }

    interface Model extends BaseModel2 {


        Observable<HttpResult<SmsIdResp>> requestSmsId(@Url String url, String mobile, String graphId, String captcha);

        Observable<HttpResult<BaseResp>> resetPassword(@Url String url, String mobile, String password2, String smsCode, String smsId, String password);
    }

}
