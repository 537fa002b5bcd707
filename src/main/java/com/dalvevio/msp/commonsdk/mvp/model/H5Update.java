package com.dalvevio.msp.commonsdk.mvp.model;

/**
 * Version of the H5 resources.
 */
public class H5Update {
    private String version;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
