/*
 * Declares the ARouter provider contract for reading, saving and clearing the app configuration,
 * as an AppConfig object or as a raw string, checking for a config key, and getting its path.
 */
package com.dalvevio.msp.commonservice.appconfig.service;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.dalvevio.msp.commonservice.appconfig.bean.AppConfig;

public interface AppConfigService extends IProvider {
    /**
     * 读取配置
     */
    AppConfig getAppConfig();

    /**
     * 保存配置
     */
    boolean saveAppConfig(AppConfig appConfig);

    /**
     * 读取App配置字符串
     */
    String getAppConfigString();

    /**
     * 清空App配置
     */
    void clearAppConfig();

    /**
     * 是否存在某个配置
     */
    boolean hasConfigKey(String configCode);

    /**
     * 获取App配置路径
     */
    String getAppConfigPath();
}
