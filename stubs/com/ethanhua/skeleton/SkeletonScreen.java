// Stand-in for Skeleton (com.ethanhua:skeleton, not served): a placeholder screen shown while data loads.
package com.ethanhua.skeleton;

public interface SkeletonScreen {
    void show();

    void hide();
}
