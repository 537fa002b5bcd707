package com.dalvevio.msp.commonsdk.model;

/**
 * A native-to-page message sent through "appCallWebInJs": its type and what goes with it.
 */
public class AppJsModel {
    private String type;
    private String index;
    private Object data;
    private String state;
    public String backIntercept;

    public AppJsModel() {
    }

    public AppJsModel(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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
