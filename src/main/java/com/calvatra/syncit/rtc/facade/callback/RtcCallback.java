/*
 * Gets either an error info or a success signal with no data.
 */
package com.calvatra.syncit.rtc.facade.callback;

import kotlin.Metadata;

@Metadata
public interface RtcCallback {
    void onError(RtcErrorInfo rtcErrorInfo);

    void onSuccess();
}
