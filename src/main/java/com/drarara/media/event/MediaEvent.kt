/*
 * Pairs a media action type with an integer remote size value.
 */
package com.drarara.media.event

data class MediaEvent(
    val actionType: MediaActionType,
    val remoteSize: Int,
)
