package com.drarara.sdk.upload.type

/** kind of an uploaded file; [status] is what Room stores */
enum class FileType(val status: Int) {
    VIDEO(1),
    PHOTO(2),
    PDF(3)
}
