/*
 * Holds one tab's label and its mutable selection flag.
 */
package com.drarara.sdk.ui.record.tab

data class TabModel(
    var tabSelected: Boolean,
    val text: String,
)
