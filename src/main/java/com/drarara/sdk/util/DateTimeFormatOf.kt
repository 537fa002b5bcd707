package com.drarara.sdk.util

import java.util.Date

/** The same formatting as Date.getTimeFormat, in the call form the list and record views use. */
fun getTimeFormat(date: Date, format: DateTimeFormat): String = date.getTimeFormat(format)
