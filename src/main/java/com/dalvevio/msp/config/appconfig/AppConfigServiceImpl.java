/*
 * Resolves the app environment name and the AppConfig that goes with it. The environment comes
 * from the "app_env" preference, then from the ENV_NAME manifest meta-data, then "PRD". A static
 * cache holds the config: getAppConfig fills it lazily through clearAppConfig, which decrypts and
 * parses a bundled asset chosen by environment. saveAppConfig replaces the cache and writes JSON
 * to the "app_config" preference, which nothing here reads back.
 */
package com.dalvevio.msp.config.appconfig;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ResourceUtils;
import com.dalvevio.msp.commonsdk.preference.PreferenceHelper;
import com.dalvevio.msp.commonsdk.helper.CryptoUtils;
import com.dalvevio.msp.commonservice.appconfig.bean.AppConfig;
import com.dalvevio.msp.commonservice.appconfig.service.AppConfigService;
import com.calvatra.arms.base.BaseApplication;

/**
 * APP 参数服务
 */
public class AppConfigServiceImpl implements AppConfigService {

    /**
     * Shared by all instances; volatile so a config set on one thread is seen by readers on other
     * threads.
     */
    private static volatile AppConfig cachedConfig;

    @Override
    public void init(Context context) {

    }

    @Override
    public String getAppConfigString() {
        String appEnv = PreferenceHelper.getInstance().getString("app_env");
        if (TextUtils.isEmpty(appEnv)) {
            // 从AndroidMainfest 文件里读取
            appEnv = readEnvFromManifest();
        }

        return appEnv;
    }

    private String readEnvFromManifest() {
        // Default that is kept when the package lookup throws.
        String appEnv = "PRD";
        try {
            PackageManager pm = BaseApplication.getInstance().getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(BaseApplication.getInstance().getPackageName(),
                    PackageManager.GET_META_DATA);
            if (null != info) {
                appEnv = info.metaData.getString("ENV_NAME");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appEnv;
    }

    @Override
    public boolean hasConfigKey(String key) {
        // Stores the given string as the "app_env" override and returns whether the preference
        // write succeeded; it does not look anything up.
        return PreferenceHelper.getInstance().putString("app_env", key);
    }

    @Override
    public boolean saveAppConfig(AppConfig config) {
        String config_str = JSON.toJSONString(config);
        cachedConfig = config;
        logging.core.Logger.tag("APP-CONFIG").log("APP 环境=%s", getAppConfigString());
        return PreferenceHelper.getInstance().putString("app_config", config_str);
    }

    @Override
    public AppConfig getAppConfig() {
        if (cachedConfig == null) {
            clearAppConfig();
        }
        return cachedConfig;
    }

    @Override
    public synchronized void clearAppConfig() {
        // 本地配置
        String config_str = ResourceUtils.readAssets2String("app_config_" + getAppConfigString().toLowerCase() + ".txt");
        // The asset name uses the lowercased environment, so "PRD" reads "app_config_prd.txt"; its
        // text is decrypted before JSON parsing replaces the cache.
        config_str = CryptoUtils.decrypt(config_str);
        logging.core.Logger.tag("APP-CONFIG").log("本地配置 APP 环境=%s", getAppConfigString());
        cachedConfig = JSON.parseObject(config_str, AppConfig.class);
    }

    @Override
    public String getAppConfigPath() {
        // This is an exact, case-sensitive match: only "PRD" gets the first constant, and any
        // other value, including "prd", gets the second.
        if ("PRD".equals(getAppConfigString())) {
            return "PRD_APP_ID_PLACEHOLDER";
        } else {
            return "TEST_APP_ID_PLACEHOLDER";
        }
    }
}
