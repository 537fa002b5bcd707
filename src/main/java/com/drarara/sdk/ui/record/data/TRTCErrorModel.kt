/*
 * Wraps one error message string as an immutable value object.
 */
package com.drarara.sdk.ui.record.data

data class TRTCErrorModel(
    val message: String
)
