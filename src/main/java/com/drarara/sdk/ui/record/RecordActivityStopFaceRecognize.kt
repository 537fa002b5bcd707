/*
 * After a 200ms pause, hides the face-size indicator on the container view that matches the given
 * frame type, and any unlisted type changes nothing.
 */
package com.drarara.sdk.ui.record

import com.drarara.media.type.FrameType
import kotlinx.coroutines.delay

internal suspend fun RecordActivity.stopFaceRecognize(faceRecognizeType: FrameType) {
    delay(200)

    when (faceRecognizeType) {
        FrameType.LOCAL_FRAME -> {
            containerView.hideLocalFaceSize()
        }
        FrameType.REMOTE_FRAME_1 -> {
            containerView.hideRemoteFaceSize()
        }
        FrameType.REMOTE_FRAME_2 -> {
            containerView.hideInsuredFaceSize()
        }
        // ALL_FRAME covers only the local and remote indicators, so the insured indicator stays
        // visible.
        FrameType.ALL_FRAME -> {
            containerView.hideLocalFaceSize()
            containerView.hideRemoteFaceSize()
        }

        else -> {}
    }
}
