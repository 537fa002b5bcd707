/*
 * Implements the analytics contract with the Umeng SDK. preInit and init configure UMConfigure,
 * the page calls go straight to MobclickAgent, and events are sent either as plain events or as
 * events with parameters.
 */
package com.tordarel.umanalytics;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

public class UmengAnalyticsService implements AnalyticsService {

    @Override
    public void preInit(Context context) {
        UMConfigure.preInit(context, null, null);
    }

    @Override
    public void init(Context context) {
        // 初始化
        UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, null);
        // 关闭友盟调试日志
        UMConfigure.setLogEnabled(false);
        // 自动收集页面统计数据
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    @Override
    public void pageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void pageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void onEvent(Context context, String eventId, Map<String, Object> params) {
        // Events with a null context or a null or empty ID are dropped without any error.
        if (context != null && !TextUtils.isEmpty(eventId)) {
            // A null or empty map counts as no parameters, so onEvent(ctx, "login", new
            // HashMap<>()) sends a plain event.
            if (params == null || params.isEmpty()) {
                // 普通事件
                MobclickAgent.onEvent(context, eventId);
            } else {
                // 对象属性事件
                MobclickAgent.onEventObject(context, eventId, params);
            }
        }
    }
}
