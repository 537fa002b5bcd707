/*
 * Pairs the main screen's view and model interfaces. The view adds a message display to the
 * loading view. The model adds a device-info upload and a plain POST, and both return an
 * Observable of the server result wrapped in HttpResult.
 */
package com.dalvevio.msp.main.mvp.contract;

import com.dalvevio.msp.commonsdk.base.EbizLoadingView;
import com.dalvevio.msp.commonsdk.base.EbizUploadImageApi;
import com.dalvevio.msp.commonsdk.model.BaseResp;
import com.dalvevio.msp.commonsdk.model.HttpResult;

import io.reactivex.Observable;

public interface MainContract {
    //对于经常使用的关于UI的方法可以定义到BaseView中,如显示隐藏进度条,和显示文字消息
    interface View extends EbizLoadingView {
        void showMessage(String message);
    }

    //Model层定义接口,外部只需关心Model返回的数据,无需关心内部细节,及是否使用缓存
    interface Model extends EbizUploadImageApi {
        /**
         * 设备消息上传
         * @param deviceId
         * @param deviceName
         * @param systemVersion
         * @param deviceType
         * @param appVersion
         * @return
         */
        Observable<HttpResult<BaseResp>>uploadDeviceInfo(String url, String deviceId, String deviceName, String systemVersion, String deviceType, String appVersion);

        /**
         * 通用POST
         * @return
         */
        Observable<HttpResult<BaseResp>>postToUrl(String url);

    }
}
