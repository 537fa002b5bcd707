/*
 * A plain mutable holder for these values. Each field has a getter and a setter that return or
 * store it unchanged, with no checks or defaults, so every field is null until it is set.
 */
package com.dalvevio.msp.commonsdk.model;

/**
 * Remote-assistance heartbeat: device, agent and the page being shown.
 */
public class WebSocketAppDTO {
    private String token;
    private String deviceBrand;
    private String deviceName;
    private String deviceId;
    private String operator;
    private String operatorCode;
    private String networkType;
    private String systemType;
    private String systemVersion;
    private String appVersion;
    private String manufacturer;
    private String screenResolution;
    private String URL;
    /**
     * Both times are kept as text; nothing here parses them or checks their format.
     */
    private String createTime;
    private String modifiedTime;
    /**
     * This is the one field that is not a String. The setter stores the given object reference as
     * it is, and the getter returns that same reference, so a change made through it shows up here
     * too.
     */
    private WebSocketAgentDTO agentInfo;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getDeviceBrand() {
        return deviceBrand;
    }

    public void setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getOperatorCode() {
        return operatorCode;
    }

    public void setOperatorCode(String operatorCode) {
        this.operatorCode = operatorCode;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public String getSystemType() {
        return systemType;
    }

    public void setSystemType(String systemType) {
        this.systemType = systemType;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getScreenResolution() {
        return screenResolution;
    }

    public void setScreenResolution(String screenResolution) {
        this.screenResolution = screenResolution;
    }

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getModifiedTime() {
        return modifiedTime;
    }

    public void setModifiedTime(String modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public WebSocketAgentDTO getAgentInfo() {
        return agentInfo;
    }

    public void setAgentInfo(WebSocketAgentDTO agentInfo) {
        this.agentInfo = agentInfo;
    }
}
