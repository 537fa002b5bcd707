package com.drarara.common.extension

/**
 * Receiver form of tipUrls. It parses the string as HTML on each call and returns an empty list
 * when there are no links.
 */
fun String.tipUrls(): List<String> = tipUrls(this)
