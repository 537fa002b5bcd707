/*
 * Carries a single finished flag; instances with equal flags compare equal.
 */
package com.drarara.sdk.eventbus

data class RecordEvent(
    val finished: Boolean
)
