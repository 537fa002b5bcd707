/*
 * Request body for the gather endpoint: event fields, a free-form param, a nested user record and
 * custInfo, which is typed Object and so can hold a GatherCustInfo or any other value.
 */
package com.dalvevio.msp.commonsdk.model;

/**
 * 文件描述：埋点请求参数
 */
public class GatherRequest {

    public String event;
    public String type;
    public String system;
    public String busi;
    public Object param;
    public String times;

    public GatherUserInfo userInfo;
    public Object custInfo;

    public static class GatherCustInfo {
        public String custId;
        public String custName;
        public String custPhone;
        public String custHead;
    }

    public static class GatherUserInfo {
        public String userId;
        public String userName;
        public String userHead;
    }
}
