package com.dalvevio.msp.commonservice.appparameter.service;

import com.dalvevio.msp.commonservice.appparameter.bean.AppParameter;

/**
 * Receives the outcome of fetchAppParameter: either the parameters or the failure cause.
 */
public interface AppParameterListener {
    /**
     * 请求成功
     * @param appParameter 参数配置
     */
    void getAppParameterSuccess(AppParameter appParameter);

    /**
     * 请求失败
     * @param throwable 异常
     */
    void getAppParameterFailure(Throwable throwable);
}
