package com.dalvevio.msp.commonservice.analytics.service;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 统计相关的 Service
 */
public interface AppAnalyticsService extends IProvider {
}
