package com.dalvevio.msp.fass.mvp.ui.listener;

/**
 * <p>Description: 统计数据日期类型改变监听器</p>
 */
public interface DateTypeChangeListener {

    /**
     * 日期类型改变监听
     *
     * @param dateType 日期类型
     */
    void onDateTypeChanged(String dateType);
}
