/*
 * Creates a new vertical LinearLayout on each call, sized by match constraints and anchored by
 * RemoteLoadingViewLayoutParams, with the container supplying only the Context.
 */
package com.drarara.sdk.ui.record

import android.view.Gravity
import android.widget.LinearLayout
import com.drarara.common.extension.constraintLayoutParams
import com.drarara.common.extension.getMatchConstraint

internal class RemoteLoadingViewFactory(
    private val container: RecordContainerView,
) : () -> LinearLayout {
    override fun invoke(): LinearLayout {
        return LinearLayout(container.context)
            .apply {
                orientation = LinearLayout.VERTICAL
                // Gravity.CENTER centers the children on both axes inside the area that the
                // constraints give this layout.
                gravity = Gravity.CENTER
                layoutParams = constraintLayoutParams(
                    getMatchConstraint(),
                    getMatchConstraint(),
                    RemoteLoadingViewLayoutParams
                )
            }
    }
}
