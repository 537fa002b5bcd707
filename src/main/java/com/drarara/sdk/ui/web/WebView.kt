/*
 * Builds a web screen in code: a CoordinatorLayout holding a title bar with a thin horizontal
 * progress bar along its bottom, and below it a swipe-to-refresh area wrapping a vertical
 * LinearLayout. Each child view is created lazily on first read. The constructor reads titleView
 * and refreshLayout, which in turn create progressbar and container, so those four exist once
 * construction ends. nextStep is created only when first read.
 */
package com.drarara.sdk.ui.web

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.ContentLoadingProgressBar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.button.MaterialButton
import com.drarara.common.extension.appBarLayoutParams
import com.drarara.common.extension.colorFromAttr
import com.drarara.common.extension.colorInt
import com.drarara.common.extension.coordinatorLayoutParams
import com.drarara.common.extension.dp
import com.drarara.common.extension.linearLayoutParams
import com.drarara.common.extension.matchParent
import com.drarara.common.extension.styleFromAttr
import com.drarara.common.extension.wrapContent
import com.drarara.sdk.R
import com.drarara.sdk.view.TitleView

class WebView : CoordinatorLayout {
    val titleView: TitleView by lazy {
        TitleView(context).apply {
            fitsSystemWindows = true
            layoutParams = coordinatorLayoutParams(matchParent, wrapContent)
            // Reading progressbar here runs its lazy initializer, so the bar is created as a child
            // of the title view.
            addView(progressbar)
        }
    }

    val progressbar: ContentLoadingProgressBar by lazy {
        val progressStyleAttr = android.R.attr.progressBarStyleHorizontal
        ContentLoadingProgressBar(context.styleFromAttr(progressStyleAttr)).apply {
            // Both branches pin the bar to the bottom with full width. Only below Q do negative
            // 6dp margins shift its top and bottom edges outward.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                minHeight = 0
                layoutParams = appBarLayoutParams(matchParent, wrapContent) {
                    gravity = Gravity.BOTTOM
                }
            } else {
                minimumHeight = 0
                layoutParams = appBarLayoutParams(matchParent, wrapContent) {
                    gravity = Gravity.BOTTOM
                    setMargins(0, (-6).dp, 0, (-6).dp)
                }
            }
        }
    }

    /**
     * Its LinearLayout params take effect only under a LinearLayout parent such as container: full
     * width, 8dp above and below, 16dp at each side.
     */
    val nextStep: MaterialButton by lazy {
        MaterialButton(context).apply {
            setText(R.string.drarara_web_next_step)
            layoutParams = linearLayoutParams(matchParent, wrapContent) {
                topMargin = 8.dp
                bottomMargin = 8.dp
                leftMargin = 16.dp
                rightMargin = 16.dp
            }
        }
    }

    val container: LinearLayout by lazy {
        LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
        }
    }

    val refreshLayout: SwipeRefreshLayout by lazy {
        SwipeRefreshLayout(context).apply {
            layoutParams =
                    coordinatorLayoutParams(matchParent, matchParent) {
                        // ScrollingViewBehavior makes the coordinator lay this view out below the
                        // app bar and link its scrolling to it.
                        behavior = AppBarLayout.ScrollingViewBehavior()
                    }
            setBackgroundColor(context.colorInt(R.color.drarara_grey_background))
            setColorSchemeColors(context.colorFromAttr(R.attr.colorPrimary))
            addView(container)
        }
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        // Adding titleView before refreshLayout fixes their drawing order. Each addView call also
        // triggers that view's lazy creation.
        addView(titleView)
        addView(refreshLayout)
    }
}
