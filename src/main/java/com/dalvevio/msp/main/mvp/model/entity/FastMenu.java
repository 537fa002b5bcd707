package com.dalvevio.msp.main.mvp.model.entity;

/**
 * One quick-menu entry of the voice assistant: type "0" opens value as an H5 page, type "1" sends
 * value as a chat message.
 */
public class FastMenu {
    private String label;
    private String type;
    private String value;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
