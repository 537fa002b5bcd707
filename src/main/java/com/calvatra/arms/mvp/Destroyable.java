/*
 * Single-method contract for objects that release their resources on destroy().
 */
package com.calvatra.arms.mvp;

public interface Destroyable {

    /**
     * 释放资源操作
     */
    void destroy();
}
