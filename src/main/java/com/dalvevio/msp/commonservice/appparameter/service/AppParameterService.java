package com.dalvevio.msp.commonservice.appparameter.service;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * All three calls return void. Results reach the caller only through the listener passed in, so
 * nothing is available when the call returns.
 */
public interface AppParameterService extends IProvider {
    /**
     * 请求参数配置
     *
     * @param activity        活动
     * @param enableStateView 开启状态视图
     * @param savePref        保存偏好
     * @param listener        监听器
     */
    void fetchAppParameter(Activity activity, boolean enableStateView, boolean savePref, AppParameterListener listener);

    /**
     * 查询字符配置
     *
     * @param activity        活动
     * @param enableStateView 开启状态视图
     * @param listener        监听器
     */
    void queryStringParameter(Activity activity, boolean enableStateView, QueryListener listener);

    /**
     * 查询机器人微应用列表
     *
     * @param activity        活动
     * @param robotMicroAppListener listener
     */
    void queryRobotMicroApps(Activity activity, RobotMicroAppListener robotMicroAppListener);

}
