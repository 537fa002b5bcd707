/*
 * Listener for a share starting and finishing, the latter with its result.
 */
package com.calvatra.syncit.share.callback;

import kotlin.Metadata;

@Metadata
public interface ShareCallback {
    void onShareFinish(ShareResult shareResult);

    void onShareStart();
}
