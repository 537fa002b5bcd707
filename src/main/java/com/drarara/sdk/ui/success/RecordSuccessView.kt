/*
 * Builds, entirely in code, a vertical success screen with a title bar on top, a scrollable white
 * area with an icon, a bold tip and a grey sub-tip, and a full-width button at the bottom. Every
 * child view is lazy, and the init block creates them all when it adds them. Touching scrollView
 * first builds contentLayout, which in turn builds the icon and both texts. titleView and
 * successButton are public so the host can attach their click handling.
 */
package com.drarara.sdk.ui.success

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.drarara.common.extension.colorInt
import com.drarara.common.extension.dp
import com.drarara.common.extension.frameLayoutParams
import com.drarara.common.extension.linearLayoutParams
import com.drarara.common.extension.matchParent
import com.drarara.common.extension.wrapContent
import com.drarara.sdk.R
import com.drarara.sdk.view.ExitTitleView

class RecordSuccessView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val successTextView by lazy {
        MaterialTextView(context).apply {
            gravity = Gravity.CENTER
            // Keeps the current typeface family and only adds bold to it.
            setTypeface(typeface, Typeface.BOLD)
            textSize = 18f
            setText(R.string.drarara_transcribe_success_tips)

            setTextColor(Color.parseColor("#000000"))
            layoutParams = linearLayoutParams(
                wrapContent, wrapContent
            ) {
                setMargins(0.dp, 0.dp, 0.dp, 10.dp)
            }
        }
    }

    private val successSubTextView by lazy {
        MaterialTextView(context).apply {
            gravity = Gravity.CENTER
            textSize = 13f
            setText(R.string.drarara_transcribe_success_sub_tips)
            setPadding(30.dp, 0.dp, 30.dp, 0.dp)
            setTextColor(Color.parseColor("#888888"))
            layoutParams = linearLayoutParams(
                wrapContent, wrapContent
            ) {
                setMargins(0.dp, 0.dp, 0.dp, 10.dp)
            }
        }
    }

    val successButton by lazy {
        MaterialButton(context).apply {
            // The fixed id lets callers find the button through R.id.successClose.
            id = R.id.successClose
            // Zero insets let the coloured background fill the button's whole height, so it meets
            // the bottom edge with no gap.
            insetTop = 0.dp
            insetBottom = 0.dp
            textSize = 17f
            setTextColor(Color.parseColor("#FFFFFF"))
            setBackgroundColor(Color.parseColor("#4FC6B3"))
            setText(R.string.drarara_transcribe_success_btn)
            layoutParams = linearLayoutParams(
                matchParent, wrapContent
            )
        }
    }

    /**
     * Has no children; the drawable is drawn as its background inside 4dp of padding.
     */
    private val successImgView by lazy {
        LinearLayout(context).apply {
            gravity = Gravity.CENTER
            orientation = LinearLayout.VERTICAL
            layoutParams = linearLayoutParams(
                wrapContent, wrapContent,
            ) {
                setMargins(0.dp, 50.dp, 0.dp, 20.dp)
            }
            val padding = 4.dp
            setPadding(padding, padding, padding, padding)
            setBackgroundResource(
                R.drawable.drarara_ic_record_recognition_succeed
            )
        }
    }

    private val scrollView by lazy {
        NestedScrollView(context).apply {
            // Stretches contentLayout to at least the viewport height, so the white background
            // fills the area even when the content is short.
            setFillViewport(true)
            // Zero height with weight 1 gives the scroll area all the space left between the title
            // and the button, which keeps the button pinned at the bottom.
            layoutParams = LinearLayout.LayoutParams(
                matchParent, 0, 1.0F
            )

            addView(contentLayout)
        }
    }

    //主体内容布局
    private val contentLayout by lazy {
        LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // Frame layout params are used because NestedScrollView is a FrameLayout.
            layoutParams = frameLayoutParams(
                matchParent, matchParent
            )

            setBackgroundColor(context.colorInt(R.color.exo_white))
            gravity = Gravity.CENTER_HORIZONTAL
            addView(successImgView)
            addView(successTextView)
            addView(successSubTextView)
        }
    }

    val titleView by lazy {
        ExitTitleView(context).apply {
            // Lets the title bar apply padding for the system window insets, such as the status
            // bar.
            fitsSystemWindows = true
            layoutParams = linearLayoutParams(matchParent, wrapContent)
            setCenterTitle(R.string.drarara_title_transcribe_success)
        }
    }

    /**
     * The order of the addView calls sets the top-to-bottom order, with the title, then the
     * weighted scroll area, then the button.
     */
    init {
        setBackgroundResource(R.color.drarara_grey_background)
        orientation = VERTICAL
        addView(titleView)
        addView(scrollView)
        addView(successButton)
    }
}
