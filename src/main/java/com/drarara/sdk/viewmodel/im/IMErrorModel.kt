/*
 * Pairs an IMErrorType with a message describing an IM failure.
 */
package com.drarara.sdk.viewmodel.im

data class IMErrorModel(
    val type: IMErrorType,
    val message: String,
)
