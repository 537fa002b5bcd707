package com.drarara.common.extension

import java.io.File

/**
 * The same hex MD5 taken as a plain function of the file, rereading it on each call.
 */
fun getEncodeMD5(file: File): String = file.encodeMD5
