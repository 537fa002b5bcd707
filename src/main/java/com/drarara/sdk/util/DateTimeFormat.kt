package com.drarara.sdk.util

/** date/time patterns the lists and dialogs show */
enum class DateTimeFormat(val formatString: String) {
    FORMAT_YMDHM("yyyy-MM-dd HH:mm"),
    FORMAT_S("ss"),
    FORMAT_MS("mm:ss")
}
