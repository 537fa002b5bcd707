package com.drarara.sdk.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun Date.getTimeFormat(format: DateTimeFormat): String {
    return SimpleDateFormat(format.formatString, Locale.getDefault()).format(this)
}
