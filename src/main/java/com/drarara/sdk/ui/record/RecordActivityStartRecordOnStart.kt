/*
 * Starts a session in a fixed order: it hides the system bars, starts local recording, joins TRTC
 * only when a model is given, and then notifies the view model.
 */
package com.drarara.sdk.ui.record

import com.drarara.sdk.data.model.TRTCSignModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun RecordActivity.startRecordOnStart(model: TRTCSignModel?) {
    hideSystemBars()

    startRecord()

    model?.let { startTRTC(it) }

    recordViewModel.startRecord()

    withContext(Dispatchers.Main) {
        // The thumbnail is taken one second after recording starts, on the main dispatcher.
        delay(1000)
        mediaManager.saveVideoThumbnail(recordViewModel.thumbnailPath)
    }

    checkIsBTConnected()
    // The flag is set only after every earlier step, including the delay, has finished.
    isStartRecord = true
}
