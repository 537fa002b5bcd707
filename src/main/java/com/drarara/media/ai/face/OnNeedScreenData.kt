package com.drarara.media.ai.face

/** Asked when face recognition needs a picture of the screen. */
interface OnNeedScreenData {
    fun onNeedScreenData()
}
