/*
 * Builds a horizontal, non-reversed RecyclerView beside the local container, its width set by
 * constraints and its height by its content. TipPagerLayoutParams and ToastViewLayoutParams anchor
 * to it through its id.
 */
package com.drarara.sdk.ui.record

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarara.common.extension.constraintLayoutParams
import com.drarara.common.extension.getMatchConstraint
import com.drarara.common.extension.getWrapContent
import com.drarara.sdk.R

internal class TabPagerFactory(
    private val container: RecordContainerView
) : () -> RecyclerView {
    override fun invoke(): RecyclerView {
        return RecyclerView(container.context)
            .apply {
                // Without this id, the tip pager and toast constraints that reference tabPager
                // would have no anchor.
                id = R.id.tabPager
                // Turns off the overscroll glow at the list edges.
                overScrollMode = View.OVER_SCROLL_NEVER
                layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                layoutParams = constraintLayoutParams(
                    getMatchConstraint(),
                    getWrapContent(),
                    TabPagerLayoutParams
                )
            }
    }
}
