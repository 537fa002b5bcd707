/*
 * Sends two requests through the model: one records the device's id, brand and model, OS and app
 * version, and the other checks whether the password is near expiry. Both streams pass through
 * RxHttpHelper.httpTransformer and are consumed by an ErrorHandleSubscriber built on errorHandler.
 * errorHandler is not set by the constructor; MainPresenterMembersInjector assigns it after
 * construction, so both methods must run only after injection and before destroy, which clears it.
 * A "-1" result from the expiry check calls view.showMessage with the server's message.
 */
package com.dalvevio.msp.main.mvp.presenter;

import android.os.Build;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.dalvevio.msp.commonsdk.helper.DeviceIdHelper;
import com.dalvevio.msp.commonsdk.helper.RxHttpHelper;
import com.dalvevio.msp.commonsdk.model.BaseResp;
import com.dalvevio.msp.main.mvp.contract.MainContract;
import com.calvatra.arms.mvp.BasePresenter;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

/**
 * description: 主界面 Presenter
 */
public class MainPresenter extends BasePresenter<MainContract.Model, MainContract.View> {
    /**
     * Set after construction by MainPresenterMembersInjector.injectErrorHandler, not by the
     * constructor; every subscriber in this class passes it to ErrorHandleSubscriber.
     */
    RxErrorHandler errorHandler;

    public MainPresenter(MainContract.Model model, MainContract.View iView) {
        super(model, iView);
    }


    /**
     * 记录设备信息
     */
    public void recordDevice(String url) {
        // The four values are read when the call is made, so each call reports the current app
        // version and device state.
        String deviceId = DeviceIdHelper.getDeviceId();
        String deviceModel = Build.BRAND + " " + DeviceUtils.getModel();
        String osVersion = DeviceUtils.getSDKVersionName();
        String appVersion = AppUtils.getAppVersionName();
        // The platform is always sent as the literal "Android". The model string is the brand, a
        // space, then DeviceUtils.getModel().
        model.uploadDeviceInfo(url,
                deviceId,
                deviceModel,
                osVersion,
                "Android",
                appVersion)
                .compose(RxHttpHelper.httpTransformer(view, false))
                .subscribe(new ErrorHandleSubscriber(errorHandler) {
                    @Override
                    public void onNext(Object t) {
                        // The stream is consumed as Object, so each response is cast to BaseResp
                        // here; a response of another type would throw ClassCastException inside
                        // onNext.
                        handleResponse((BaseResp) t);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Delegates to ErrorHandleSubscriber, which routes the failure to
                        // errorHandler.
                        super.onError(t);
                    }

                    public void handleResponse(BaseResp t) {

                    }
                });
    }

    /**
     * 检查密码有效天数
     */
    public void checkOverDays(String url) {
        model.postToUrl(url)
                .compose(RxHttpHelper.httpTransformer(view, false))
                .subscribe(new ErrorHandleSubscriber(errorHandler) {
                    @Override
                    public void onNext(Object t) {
                        handleResponse((BaseResp) t);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }

                    public void handleResponse(BaseResp t) {
                        // Only the result "-1" triggers the dialog; every other result, including
                        // null, is ignored. For example, a response with result "-1" and a message
                        // about the password passes that message to view.showMessage.
                        if ("-1".equals(t.getResult())) {
                            view.showMessage(t.getResultMessage());
                        }
                    }
                });
    }


    @Override
    public void destroy() {
        super.destroy();
        // Dropping the reference after super.destroy() means any later call to recordDevice or
        // checkOverDays would build its subscriber with a null handler.
        this.errorHandler = null;
    }
}
