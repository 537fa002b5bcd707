/*
 * Adds content, empty and error states and a refresh-finished callback to BaseView for the screen
 * bases.
 */
package com.dalvevio.msp.commonsdk.base;

import com.calvatra.arms.mvp.BaseView;

public interface EbizLoadingView extends BaseView {

    /**
     * 显示具体内容
     */
    void showContentView();

    /**
     * 显示空页面
     */
    void showEmptyView();

    /**
     * 显示错误界面
     */
    void showErrorView(Throwable error);

    /**
     * 刷新加载状态
     */
    void finishRefresh(boolean Success);

}
