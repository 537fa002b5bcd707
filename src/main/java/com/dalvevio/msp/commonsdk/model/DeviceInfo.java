/*
 * Plain string holder for device details: an id, the model, a source and two version fields
 * (oversion and aversion). Each field has a getter and setter, and any field not set stays null.
 */
package com.dalvevio.msp.commonsdk.model;

/**
 * Device description sent in the "device" request header.
 */
public class DeviceInfo {
    private String id;
    private String model;
    /**
     * Field names stay as they are; renaming a getter changes the property name that a bean-based
     * serializer reads.
     */
    private String oversion;
    private String source;
    private String aversion;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getOversion() {
        return oversion;
    }

    public void setOversion(String oversion) {
        this.oversion = oversion;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getAversion() {
        return aversion;
    }

    public void setAversion(String aversion) {
        this.aversion = aversion;
    }
}
