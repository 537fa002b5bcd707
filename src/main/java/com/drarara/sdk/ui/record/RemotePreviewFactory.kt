/*
 * Creates a new TXCloudVideoView on each call, sized by match constraints and anchored by
 * RemotePreviewLayoutParams so that it fills its parent, with the container supplying only the
 * Context.
 */
package com.drarara.sdk.ui.record

import com.tencent.rtmp.ui.TXCloudVideoView
import com.drarara.common.extension.constraintLayoutParams
import com.drarara.common.extension.getMatchConstraint

internal class RemotePreviewFactory(
    private val container: RecordContainerView
) : () -> TXCloudVideoView {
    override fun invoke(): TXCloudVideoView {
        return TXCloudVideoView(container.context)
            .apply {
                layoutParams = constraintLayoutParams(
                    getMatchConstraint(),
                    getMatchConstraint(),
                    RemotePreviewLayoutParams
                )
            }
    }
}
