/*
 * Gets either an error info or, on success, the user code string.
 */
package com.calvatra.syncit.rtc.facade.callback;

import kotlin.Metadata;

@Metadata
public interface OnRequestUserIdCallback {
    void onError(RtcErrorInfo rtcErrorInfo);

    void onSuccess(String userCode);
}
