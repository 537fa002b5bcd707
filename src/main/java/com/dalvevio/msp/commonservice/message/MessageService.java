package com.dalvevio.msp.commonservice.message;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 消息服务
 */
public interface MessageService extends IProvider {

    /**
     * 打开消息中心
     */
    void openMessageCenter(Activity activity);

}
