/*
 * Builds a white, padded vertical card with a bold centered title, a centered message below it and
 * a bottom row of two buttons. The view sets no text or click handlers itself, so the fields are
 * public for the owner to fill in after construction. The order of the addView calls sets the
 * order from top to bottom, with the negative button at the start of the row.
 */
package com.drarara.sdk.ui.dialog

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.widget.LinearLayout
import com.drarara.common.extension.colorInt
import com.drarara.common.extension.dp
import com.drarara.common.extension.linearLayoutParams
import com.drarara.common.extension.matchParent
import com.drarara.common.extension.wrapContent
import com.drarara.sdk.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView

/**
 * The content of SimpleInfoDialog: a title, a message and the negative / positive buttons.
 */
class SimpleInfoView(context: Context) : LinearLayout(context) {

    val title = MaterialTextView(context).apply {
        textSize = 17f
        // Passing the current typeface keeps its font family and only adds bold.
        setTypeface(typeface, Typeface.BOLD)
        gravity = Gravity.CENTER
        setTextColor(context.colorInt(R.color.drarara_black_title))
        layoutParams = linearLayoutParams(matchParent, wrapContent)
    }

    val content = MaterialTextView(context).apply {
        textSize = 15f
        gravity = Gravity.CENTER
        setTextColor(context.colorInt(R.color.drarara_black_content))
        layoutParams = linearLayoutParams(matchParent, wrapContent) { topMargin = 12.dp }
    }

    val negativeButton = MaterialButton(context).apply {
        // Zero width with weight 1 on both buttons splits the row evenly, after the 8dp gap is
        // taken out.
        layoutParams = linearLayoutParams(0, wrapContent) { weight = 1f; marginEnd = 8.dp }
    }

    val positiveButton = MaterialButton(context).apply {
        layoutParams = linearLayoutParams(0, wrapContent) { weight = 1f }
    }

    init {
        orientation = VERTICAL
        // The bottom padding is 12dp, not 20dp like the other sides.
        setPadding(20.dp, 20.dp, 20.dp, 12.dp)
        setBackgroundColor(context.colorInt(R.color.drarara_white))
        addView(title)
        addView(content)
        addView(LinearLayout(context).apply {
            orientation = HORIZONTAL
            layoutParams = linearLayoutParams(matchParent, wrapContent) { topMargin = 16.dp }
            addView(negativeButton)
            addView(positiveButton)
        })
    }
}
