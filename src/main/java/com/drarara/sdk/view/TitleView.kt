/*
 * Assembles an app bar in code: an AppBarLayout holding one MaterialToolbar, which hosts the
 * centred title and, on demand, a right-side text button. The toolbar's lazy initializer reads
 * centerTitle, so the first use of toolbar (from init) creates both. The right button is only
 * attached the first time setRightButton runs.
 */
package com.drarara.sdk.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.annotation.StringRes
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.textview.MaterialTextView
import com.drarara.common.extension.appBarLayoutParams
import com.drarara.common.extension.colorInt
import com.drarara.common.extension.coordinatorLayoutParams
import com.drarara.common.extension.dimensionFromAttr
import com.drarara.common.extension.dp
import com.drarara.common.extension.matchParent
import com.drarara.common.extension.toolbarParams
import com.drarara.common.extension.wrapContent
import com.drarara.sdk.R

/**
 * 以编程方式实现标题栏
 * MD组件 → AppBarLayout → Toolbar
 *
 * 默认支持的配置
 * 1. 左侧 Navigation Button，监听 Click 并自己处理相关行为
 * 2. 中间 CenterTitle，需要显示当前页面的标题
 * */
open class TitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    AppBarLayout(context, attrs, defStyleAttr) {

    /**
     * Exposed publicly, together with centerTitle, so subclasses and callers can adjust the views
     * directly.
     */
    val toolbar by lazy {
        MaterialToolbar(context). apply {
            id = R.id.toolbar

            // Blanks the toolbar's built-in title so only the centred view shows text.
            this.title = ""
            setNavigationIcon(R.drawable.drarara_ic_navigate_before)
            setNavigationIconTint(context.colorInt(R.color.drarara_black_title))

            this.addView(centerTitle)

            // Height comes from the theme's actionBarSize; the no-scroll flag keeps the bar fixed
            // while coordinated content scrolls.
            this.layoutParams = appBarLayoutParams(matchParent, context.dimensionFromAttr(R.attr.actionBarSize)) {
                scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL
            }
        }
    }
    val centerTitle by lazy {
        MaterialTextView(context).apply {
            // Toolbar layout params with CENTER gravity centre the view across the toolbar instead
            // of placing it after the navigation icon.
            layoutParams = toolbarParams(wrapContent, wrapContent) {
                gravity = Gravity.CENTER
            }
            this.textSize = 18f
            setTextColor(context.colorInt(R.color.drarara_black_title))
            maxLines = 1
        }
    }

    private val rightButton by lazy {
        MaterialTextView(context).apply {
            layoutParams = toolbarParams(wrapContent, wrapContent) {
                // END gravity places the button at the toolbar's trailing edge, with 15dp of
                // space.
                gravity = Gravity.END
                marginEnd = 15.dp
            }
            this.textSize = 14f
            setTextColor(context.colorInt(R.color.drararaColorPrimary))
            maxLines = 1
        }
    }

    init {
        // Sized for a CoordinatorLayout parent: full width, with height from the toolbar.
        layoutParams = coordinatorLayoutParams(matchParent, wrapContent)
        setBackgroundResource(R.color.drarara_white)

        addView(toolbar)
    }

    fun setCenterTitle(title: String) {
        centerTitle.text = title
    }

    fun setCenterTitle(@StringRes id: Int) {
        centerTitle.setText(id)
    }

    fun setRightButton(@StringRes id: Int) {
        rightButton.setText(id)
        // The parent check stops a second addView on repeated calls, since Android rejects adding
        // a view that already has a parent.
        if (rightButton.parent == null) toolbar.addView(rightButton)
    }

    fun setOnRightButtonClickListener(onClickListener: View.OnClickListener) {
        // The listener can be set before setRightButton, but the button is not visible until
        // setRightButton attaches it.
        rightButton.setOnClickListener(onClickListener)
    }
}
