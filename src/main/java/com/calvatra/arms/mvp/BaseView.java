/*
 * View contract: supplies a Context; loading indicator hooks default to no-ops.
 */
package com.calvatra.arms.mvp;

import android.content.Context;

public interface BaseView {
    /**
     * 获取当前的上下文
     */
    Context getContext();

    default void showLoading(){}

    default void hideLoading(){}

}
