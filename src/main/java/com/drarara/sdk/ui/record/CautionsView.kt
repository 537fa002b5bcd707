package com.drarara.sdk.ui.record

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.drarara.common.extension.colorInt
import com.drarara.sdk.R

/**
 * The list of notes shown in the remote area while no remote video is there: one
 * [CautionsItemView] per note.
 */
class CautionsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = VERTICAL
        setBackgroundColor(context.colorInt(R.color.drarara_white))
    }
}
