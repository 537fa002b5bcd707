/*
 * Builds the tab screen's layout in code. A CoordinatorLayout holds a TitleView, with the
 * TabLayout nested inside it, and a full-size ViewPager2. The children are public lazy properties
 * so the activity can reach them directly, and the init block creates them in title-then-pager
 * order.
 */
package com.drarara.sdk.ui.tab

import android.content.Context
import android.util.AttributeSet
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.drarara.common.extension.colorFromAttr
import com.drarara.common.extension.colorInt
import com.drarara.common.extension.coordinatorLayoutParams
import com.drarara.common.extension.linearLayoutParams
import com.drarara.common.extension.matchParent
import com.drarara.common.extension.wrapContent
import com.drarara.sdk.R
import com.drarara.sdk.view.TitleView

class TabView @kotlin.jvm.JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CoordinatorLayout(context, attrs, defStyleAttr) {


    // 3. 主要内容
    val viewPager by lazy {
        ViewPager2(context).also {
            it.overScrollMode = ViewPager2.OVER_SCROLL_NEVER
            val lp = it.coordinatorLayoutParams(it.matchParent, it.matchParent) {
                // ScrollingViewBehavior lays the pager out below an AppBarLayout sibling, if one
                // is present, and links its scrolling to that bar.
                behavior = AppBarLayout.ScrollingViewBehavior()
            }
            it.layoutParams = lp
        }
    }

    // 2. 标签
    val tabLayout by lazy {
        TabLayout(context).also {
            it.setTabIndicatorFullWidth(false)
            // Unselected tabs use the grey content color; the selected tab uses the theme's
            // colorPrimary.
            it.setTabTextColors(
                it.context.colorInt(R.color.drarara_grey_content),
                it.context.colorFromAttr(R.attr.colorPrimary)
            )
            it.linearLayoutParams(it.matchParent, it.wrapContent)
        }
    }

    // 1. 标题
    val titleView: TitleView by lazy {
        TitleView(context).also {
            // Lets the title area take the system window inset as padding, so it sits beneath the
            // status bar that TabActivity colors.
            it.fitsSystemWindows = true
            val lp = it.coordinatorLayoutParams(it.matchParent, it.wrapContent)
            it.layoutParams = lp

            // Reading tabLayout here builds it, so the tab strip lives inside the title view
            // rather than as a direct child of the coordinator.
            it.addView(tabLayout)
        }
    }

    /**
     * Adds the title first, then the pager; both lazy properties are created here on first access.
     */
    init {
        addView(titleView)
        addView(viewPager)
    }
}
