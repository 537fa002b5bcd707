/*
 * Immutable value grouping a recognition type, source and action, where equality and hashing
 * compare all three fields.
 */
package com.drarara.sdk.ui.record.data

import com.drarara.sdk.data.type.RecognitionAction
import com.drarara.sdk.data.type.RecognitionSource
import com.drarara.sdk.data.type.RecognitionType

data class RecognitionActionModel(
    val type: RecognitionType,
    val source: RecognitionSource,
    val action: RecognitionAction
)
