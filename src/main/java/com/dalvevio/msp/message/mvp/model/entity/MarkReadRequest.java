/*
 * Request body for MessageApi.markRead, carrying a list of MarkModel entries.
 */
package com.dalvevio.msp.message.mvp.model.entity;

import java.util.List;

public class MarkReadRequest {
    public List<MarkModel> messageTypeReqList;
}
