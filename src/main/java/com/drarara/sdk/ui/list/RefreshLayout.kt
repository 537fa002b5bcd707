/*
 * Hosts a single RecyclerView inside a swipe-to-refresh container, giving both the same grey
 * background and tinting the refresh spinner with the theme's primary colour.
 */
package com.drarara.sdk.ui.list

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.drarara.common.extension.colorFromAttr
import com.drarara.common.extension.colorInt
import com.drarara.common.extension.matchParent
import com.drarara.common.extension.viewGroupParams
import com.drarara.sdk.R

internal class RefreshLayout : SwipeRefreshLayout {

    /**
     * Created on first access; the constructor's addView call forces that access, so the list
     * always exists once the layout is built.
     */
    val recyclerView: RecyclerView by lazy { initRecyclerView() }
    private fun initRecyclerView(): RecyclerView {
        return RecyclerView(context).apply {
            setBackgroundColor(context.colorInt(R.color.drarara_grey_background))
            hasFixedSize()
            layoutParams = viewGroupParams(matchParent, matchParent)
        }
    }

    /**
     * Delegates so that instances built in code get the same colours and child view as inflated
     * ones.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setBackgroundColor(context.colorInt(R.color.drarara_grey_background))
        setColorSchemeColors(context.colorFromAttr(R.attr.colorPrimary))
        addView(recyclerView)
    }
}
