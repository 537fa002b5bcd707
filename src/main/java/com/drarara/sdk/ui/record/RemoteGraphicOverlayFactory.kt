/*
 * Builds a full-size GraphicOverlay on each call, using the container only for its Context and
 * taking its edge constraints from RemoteGraphicOverlayLayoutParams.
 */
package com.drarara.sdk.ui.record

import android.view.View
import com.drarara.common.extension.constraintLayoutParams
import com.drarara.common.extension.getMatchConstraint
import com.drarara.media.ai.graphic.GraphicOverlay

internal class RemoteGraphicOverlayFactory(
    private val container: RecordContainerView,
) : () -> GraphicOverlay {
    override fun invoke(): GraphicOverlay {
        return GraphicOverlay(container.context)
            .apply {
                // It starts as GONE, so it takes no layout space and draws nothing until its
                // visibility is changed.
                visibility = View.GONE
                layoutParams = constraintLayoutParams(
                    getMatchConstraint(),
                    getMatchConstraint(),
                    RemoteGraphicOverlayLayoutParams
                )
            }
    }
}
