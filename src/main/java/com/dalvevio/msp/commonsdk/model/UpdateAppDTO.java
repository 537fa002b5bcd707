/*
 * Request body carrying only operateType for the app update check.
 */
package com.dalvevio.msp.commonsdk.model;

/**
 * 文件描述：是否更新app请求参数
 */
public class UpdateAppDTO {

    private String operateType;

    public UpdateAppDTO(String operateType) {
        this.operateType = operateType;
    }
}
