package com.calvatra.arms.mvp;

/**
 * Model side of the MVP contracts; the presenter calls onDestroy when it is destroyed.
 */
public interface BaseModel2 {
    void onDestroy();
}
