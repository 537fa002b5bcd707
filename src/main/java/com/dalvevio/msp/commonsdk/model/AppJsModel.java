/*
 * Plain holder for a message to a web page: a trigger name, an index, a free-form data payload and
 * a state. Values are filled by the setters or by the trigger-only constructor.
 */
package com.dalvevio.msp.commonsdk.model;

/**
 * A native-to-page message sent through "appCallWebInJs": its trigger and what goes with it.
 */
public class AppJsModel {
    private String trigger;
    private String index;
    /**
     * Typed Object, so any payload, such as a map or a model, can be attached.
     */
    private Object data;
    private String state;
    /**
     * Public field with no accessors, unlike the other fields.
     */
    public String backIntercept;

    public AppJsModel() {
    }

    public AppJsModel(String trigger) {
        this.trigger = trigger;
    }

    public String getTrigger() {
        return trigger;
    }

    public void setTrigger(String trigger) {
        this.trigger = trigger;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
