/*
 * Groups the strings of a liveness result upload. Every field is private and starts as null,
 * except extren01, which starts as "1".
 */
package com.calvatra.megvii.mvp.model.entity;

public class LivenessResultUploadModel {
    private String agentCode;
    private String state;
    private String requestId;
    private String bizToken;
    private String name;
    private String idNo;
    private String businessNo;
    private String msg;
    private String url;
    private String sim;
    private String extren01 = "1";
    private String extren02;
}
