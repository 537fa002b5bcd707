package com.drarara.common.extension

import java.io.File

/**
 * Function form of the MD5 property, which rereads the whole file on each call.
 */
fun File.getEncodeMD5(): String = encodeMD5
