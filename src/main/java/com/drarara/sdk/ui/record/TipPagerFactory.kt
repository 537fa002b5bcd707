/*
 * Builds the tip RecyclerView with a tips background and equal padding on each side, sized by
 * match constraints and placed by TipPagerLayoutParams between the tab pager and the bottom tool
 * view. ToastViewLayoutParams anchors to its id.
 */
package com.drarara.sdk.ui.record

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.drarara.common.extension.constraintLayoutParams
import com.drarara.common.extension.getDp
import com.drarara.common.extension.getMatchConstraint
import com.drarara.sdk.R

internal class TipPagerFactory(
    private val container: RecordContainerView
) : () -> RecyclerView {
    override fun invoke(): RecyclerView {
        return RecyclerView(container.context)
            .apply {
                id = R.id.tipPager
                overScrollMode = View.OVER_SCROLL_NEVER
                setBackgroundResource(R.drawable.drarara_shape_record_tips)

                // Inside this apply, this is the Int from 4.getDp(), while setPadding still
                // resolves to the RecyclerView, which gives the same padding on all four sides.
                4.getDp().apply {
                    setPadding(this, this, this, this)
                }

                layoutParams = constraintLayoutParams(
                    getMatchConstraint(),
                    getMatchConstraint(),
                    TipPagerLayoutParams
                )
            }
    }
}
