package com.dalvevio.msp.commonservice.appparameter.bean;

/**
 * A micro app offered by the robot window.
 */
public class RobotMicroApp {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
