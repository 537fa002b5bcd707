/*
 * Event payload that pairs an integer code with optional data. The one-argument constructor leaves
 * data null.
 */
package com.dalvevio.msp.commonsdk.event;

/**
 * 事件消息，包含事件码及可选数据
 */

public class EventMessage {
    private int code;
    private Object data;

    public EventMessage(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    public EventMessage(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }
}
