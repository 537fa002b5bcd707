/*
 * A small text row styled entirely in code, with 12sp grey text, 8dp side and 4dp vertical
 * padding, and full-width, wrap-height LinearLayout params.
 */
package com.drarara.sdk.ui.record

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.textview.MaterialTextView
import com.drarara.common.extension.colorInt
import com.drarara.common.extension.dp
import com.drarara.common.extension.linearLayoutParams
import com.drarara.common.extension.matchParent
import com.drarara.common.extension.wrapContent
import com.drarara.sdk.R

class CautionsItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MaterialTextView(context, attrs, defStyleAttr) {

    /**
     * The init block runs after the MaterialTextView constructor has applied attrs and
     * defStyleAttr, so these values override any matching XML or style settings.
     */
    init {
        textSize = 12F
        setTextColor(this.context.colorInt(R.color.drarara_grey_content))
        setPadding(8.dp, 4.dp, 8.dp, 4.dp)
        layoutParams = linearLayoutParams(matchParent, wrapContent)
    }
}
