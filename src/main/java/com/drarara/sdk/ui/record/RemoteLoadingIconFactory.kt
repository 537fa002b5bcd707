/*
 * Creates a wrap-content image view showing the enter-room loading drawable, with a new instance
 * on each call and the container used only for its Context.
 */
package com.drarara.sdk.ui.record

import androidx.appcompat.widget.AppCompatImageView
import com.drarara.common.extension.getWrapContent
import com.drarara.common.extension.linearLayoutParams
import com.drarara.sdk.R

internal class RemoteLoadingIconFactory(
    private val container: RecordContainerView
) : () -> AppCompatImageView {
    override fun invoke(): AppCompatImageView {
        return AppCompatImageView(container.context)
            .apply {
                // These are LinearLayout params, so the icon expects a LinearLayout parent such as
                // the one RemoteLoadingViewFactory builds.
                layoutParams = linearLayoutParams(getWrapContent(), getWrapContent())
                setImageResource(R.drawable.drarara_ic_enter_room_loading)
            }
    }
}
