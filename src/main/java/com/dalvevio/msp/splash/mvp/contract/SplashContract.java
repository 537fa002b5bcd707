/*
 * Defines both sides of the splash screen. The model exposes one request that takes a JSON body
 * string and yields a wrapped LaunchConfig, and the view receives either that config or an error
 * message.
 */
package com.dalvevio.msp.splash.mvp.contract;

import com.dalvevio.msp.commonsdk.base.EbizLoadingView;
import com.dalvevio.msp.commonsdk.model.HttpResult;
import com.dalvevio.msp.splash.mvp.model.entity.LaunchConfig;
import com.calvatra.arms.mvp.BaseModel2;

import io.reactivex.Observable;

public interface SplashContract {
    //对于经常使用的关于UI的方法可以定义到BaseView中，如显示隐藏进度条，和显示文字消息
    interface View extends EbizLoadingView {
        void showLaunchError(String errMsg);

        void showLaunchConfig(LaunchConfig launchConfig);
    }

    //Model层定义接口，外部只需关心Model返回的数据，无需关心内部细节，及是否使用缓存
    interface Model extends BaseModel2 {
        Observable<HttpResult<LaunchConfig>> requestLaunchConfig(String jsonBody);
    }
}
