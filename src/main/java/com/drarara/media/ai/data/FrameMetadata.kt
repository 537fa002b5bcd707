/*
 * Holds a frame's width, height and rotation, each defaulting to zero.
 */
package com.drarara.media.ai.data

data class FrameMetadata (val width: Int = 0,
val height: Int = 0,
val rotation: Int = 0)
