/*
 * Creates a new ToastView with wrap-content sizes on each call, using the container only for its
 * Context and taking its position from ToastViewLayoutParams.
 */
package com.drarara.sdk.ui.record

import com.drarara.common.extension.constraintLayoutParams
import com.drarara.common.extension.getWrapContent
import com.drarara.sdk.view.ToastView

internal class ToastViewFactory(
    private val container: RecordContainerView
) : () -> ToastView {
    override fun invoke(): ToastView {
        return ToastView(container.context)
            .apply {
                layoutParams = constraintLayoutParams(
                    getWrapContent(),
                    getWrapContent(),
                    ToastViewLayoutParams
                )
            }
    }
}
