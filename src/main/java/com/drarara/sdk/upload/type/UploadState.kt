package com.drarara.sdk.upload.type

import androidx.annotation.StringRes
import com.drarara.sdk.R

/** upload state of a transaction; [code] is what Room stores */
enum class UploadState(val code: Int, @StringRes val description: Int) {
    NOT_RECORD(0, R.string.drarara_upload_state_not_record),
    NOT_UPLOAD(1, R.string.drarara_upload_state_not_upload),
    WAITING(2, R.string.drarara_video_preview_wait_upload),
    UPLOADING(3, R.string.drarara_video_preview_uploading),
    UPLOADED(4, R.string.drarara_video_preview_uploaded),
    FAILED(5, R.string.drarara_video_preview_upload_fail)
}
