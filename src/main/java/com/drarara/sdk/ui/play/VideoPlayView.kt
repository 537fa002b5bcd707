/*
 * Lays out the video screen as a CoordinatorLayout with a title bar and a player view that fills
 * the layout. Both are created lazily, and init adds them, which forces their creation during
 * construction. The activity reaches them through the two public properties.
 */
package com.drarara.sdk.ui.play

import android.content.Context
import android.util.AttributeSet

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.exoplayer2.ui.StyledPlayerView
import com.drarara.common.extension.colorInt
import com.drarara.common.extension.coordinatorLayoutParams
import com.drarara.common.extension.matchParent
import com.drarara.common.extension.wrapContent
import com.drarara.sdk.R
import com.drarara.sdk.view.TitleView

class VideoPlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : CoordinatorLayout(context, attrs, defStyleAttr) {

    /**
     * A dark bar at 90% opacity with a white navigation icon.
     */
    val titleView: TitleView by lazy {
        TitleView(context).apply {
            layoutParams = coordinatorLayoutParams(matchParent, wrapContent)
            setBackgroundColor(context.colorInt(R.color.drarara_black_content))
            toolbar.setNavigationIconTint(context.colorInt(R.color.drarara_white))
            alpha = 0.9f
        }
    }

    val playerView: StyledPlayerView by lazy {
        StyledPlayerView(context).apply {
            layoutParams = coordinatorLayoutParams(matchParent, matchParent)
        }
    }

    /**
     * The first access to each lazy property happens here, inside the constructor.
     */
    init {
        setBackgroundResource(R.color.drarara_grey_background)

        addView(titleView)
        addView(playerView)
    }

}
