package com.drarara.sdk.upload.type

/** upload state of a transaction; [code] is what Room stores */
enum class UploadState(val code: Int) {
    NOT_RECORD(0),
    NOT_UPLOAD(1),
    WAITING(2),
    UPLOADING(3),
    UPLOADED(4),
    FAILED(5)
}
