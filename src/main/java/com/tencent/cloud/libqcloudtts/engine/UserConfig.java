/*
 * Holds process-wide text-to-speech settings in one lazily created instance, which TtsAdapter
 * reads through getInstance. It carries the credentials checked by isValid, the synthesis mode,
 * network timeouts, offline voice and auth values, and a sorted map of extra online request
 * parameters seeded with defaults. Numeric setters clamp their input into fixed ranges instead of
 * rejecting it, while string setters store whatever they receive. release discards the instance,
 * so the next getInstance call starts again from the defaults.
 */
package com.tencent.cloud.libqcloudtts.engine;

import android.content.Context;

import com.tencent.cloud.libqcloudtts.TtsMode;

import java.util.Map;
import java.util.TreeMap;

public class UserConfig {
    private static final String TAG = "UserConfig";
    /**
     * volatile lets the double-checked creation in getInstance hand a fully built instance to
     * other threads.
     */
    private static volatile UserConfig singleton;
    private Long appId;
    private String secretId;
    private String secretKey;
    private String region = "ap-shanghai";

    /**
     * Returns the live map, so a caller's put changes the parameters that every later reader sees.
     */
    public Map<String, Object> getOnlineParam() {
        return onlineParam;
    }

    /**
     * TreeMap keeps the keys sorted, so iteration over the parameters follows a fixed order.
     */
    private final Map<String, Object> onlineParam = new TreeMap<>();

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public static UserConfig getInstance() {
        if (singleton == null) {
            synchronized (UserConfig.class) {
                // The second check inside the lock stops two threads that both saw null from
                // creating two instances. The Codec and VoiceType defaults are seeded only here,
                // once per instance.
                if (singleton == null) {
                    singleton = new UserConfig();
                    singleton.getOnlineParam().put("Codec", "mp3");
                    singleton.getOnlineParam().put("VoiceType", 1001);
                }
            }
        }
        return singleton;
    }

    /**
     * Code still holding the old instance keeps using it; only later getInstance calls get a fresh
     * one with default values.
     */
    public static void release() {
        synchronized (UserConfig.class) {
            if (singleton != null) {
                singleton = null;
            }
        }
    }

    /**
     * Defaults to ONLINE; TtsAdapter.synthesize reads it on every call, so a change affects only
     * later requests.
     */
    private TtsMode mTtsmode = TtsMode.ONLINE;
    /**
     * These defaults lie inside the ranges their setters enforce: 15000 within 500 to 30000, and
     * 30000 within 2200 to 60000.
     */
    private int connectTimeout = 15000;
    private int readTimeout = 30000;
    private int CheckNetworkIntervalTime = 300;
    private Context mContext;
    private String token;
    private String offlineVoiceType;
    private String resourceDir = "";
    private float offlineVolume = 1.0f;
    private float offlineSpeed = 1.0f;
    /**
     * Offline auth values start as null, and their setters accept any value, null included.
     */
    private String OfflineAuthSecretId = null;
    private String OfflineAuthSecretKey = null;
    private String OfflineAuthToken = null;
    private String OfflineAuthLicKey = null;
    private String OfflineAuthLicPk = null;
    private String OfflineAuthLic = null;
    private String OfflineAuthSign = null;
    private boolean refreshAuth = false;
    private String extraUserAgent = "";

    /**
     * Only appId, secretId and secretKey are required, and an empty string counts as missing;
     * token and the offline auth fields are not checked.
     */
    public boolean isValid() {
        if (appId == null || secretId == null || secretId.isEmpty() || secretKey == null || secretKey.isEmpty()) {
            return false;
        }
        return true;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Long getAppId() {
        return appId;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public String getSecretId() {
        return secretId;
    }

    public void setSecretId(String secretId) {
        this.secretId = secretId;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getOfflineVoiceType() {
        return offlineVoiceType;
    }

    public void setOfflineVoiceType(String offlineVoiceType) {
        this.offlineVoiceType = offlineVoiceType;
    }

    public float getOfflineVolume() {
        return offlineVolume;
    }

    public void setOfflineVolume(float offlineVolume) {
        // Non-positive values become 0.1, and so does NaN because it fails the comparison; for
        // example, 0 or -3 gives 0.1 while 1.5 is kept.
        if (offlineVolume > 0) {
            this.offlineVolume = offlineVolume;
        } else {
            this.offlineVolume = 0.1f;
        }
    }

    public float getOfflineSpeed() {
        return offlineSpeed;
    }

    public void setOfflineSpeed(float offlineSpeed) {
        // Clamped to the range 0.5 to 2: 3 becomes 2 and 0.2 becomes 0.5.
        this.offlineSpeed = Math.min(2f, Math.max(offlineSpeed, 0.5f));
    }

    public TtsMode getTtsmode() {
        return mTtsmode;
    }

    public void setTtsmode(TtsMode mTtsmode) {
        this.mTtsmode = mTtsmode;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        // Clamped to the range 500 to 30000: 100 becomes 500 and 45000 becomes 30000.
        this.connectTimeout = Math.min(30000, Math.max(connectTimeout, 500));
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        // Clamped to the range 2200 to 60000: 1000 becomes 2200 and 90000 becomes 60000.
        this.readTimeout = Math.min(60000, Math.max(readTimeout, 2200));
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

    public int getCheckNetworkIntervalTime() {
        return CheckNetworkIntervalTime;
    }

    public void setCheckNetworkIntervalTime(int checkNetworkIntervalTime) {
        // Negative intervals become 0, and there is no upper bound.
        CheckNetworkIntervalTime = Math.max(checkNetworkIntervalTime, 0);
    }

    public String getResourceDir() {
        return resourceDir;
    }

    public void setResourceDir(String resourceDir) {
        this.resourceDir = resourceDir;
    }

    public String getOfflineAuthSecretId() {
        return OfflineAuthSecretId;
    }

    public void setOfflineAuthSecretId(String offlineAuthSecretId) {
        OfflineAuthSecretId = offlineAuthSecretId;
    }

    public String getOfflineAuthSecretKey() {
        return OfflineAuthSecretKey;
    }

    public void setOfflineAuthSecretKey(String offlineAuthSecretKey) {
        OfflineAuthSecretKey = offlineAuthSecretKey;
    }

    public String getOfflineAuthToken() {
        return OfflineAuthToken;
    }

    public void setOfflineAuthToken(String offlineAuthToken) {
        OfflineAuthToken = offlineAuthToken;
    }

    public String getOfflineAuthLicKey() {
        return OfflineAuthLicKey;
    }

    public void setOfflineAuthLicKey(String offlineAuthLicKey) {
        OfflineAuthLicKey = offlineAuthLicKey;
    }

    public String getOfflineAuthLicPk() {
        return OfflineAuthLicPk;
    }

    public void setOfflineAuthLicPk(String offlineAuthLicPk) {
        OfflineAuthLicPk = offlineAuthLicPk;
    }

    public String getOfflineAuthLic() {
        return OfflineAuthLic;
    }

    public void setOfflineAuthLic(String offlineAuthLic) {
        OfflineAuthLic = offlineAuthLic;
    }

    public String getOfflineAuthSign() {
        return OfflineAuthSign;
    }

    public void setOfflineAuthSign(String offlineAuthSign) {
        OfflineAuthSign = offlineAuthSign;
    }

    public boolean isRefreshAuth() {
        return refreshAuth;
    }

    public void setRefreshAuth(boolean refreshAuth) {
        this.refreshAuth = refreshAuth;
    }

    public String getExtraUserAgent() {
        return extraUserAgent;
    }

    public void setExtraUserAgent(String extraUserAgent) {
        this.extraUserAgent = extraUserAgent;
    }
}
