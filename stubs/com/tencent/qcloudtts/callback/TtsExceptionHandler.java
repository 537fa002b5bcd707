// Stand-in for Tencent Cloud TTS SDK (com.tencent.qcloudtts, not served): errors of a synthesis request.
package com.tencent.qcloudtts.callback;

import com.tencent.qcloudtts.exception.TtsException;

public interface TtsExceptionHandler {
    void onRequestException(TtsException e);
}
