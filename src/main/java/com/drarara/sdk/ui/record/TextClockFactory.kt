/*
 * Creates a TextClock with the id textClock, white 12sp text and a fixed pattern, placed at the
 * top right of its parent by TextClockLayoutParams.
 */
package com.drarara.sdk.ui.record

import android.widget.TextClock
import com.drarara.common.extension.colorInt
import com.drarara.common.extension.constraintLayoutParams
import com.drarara.common.extension.getWrapContent
import com.drarara.sdk.R

internal class TextClockFactory(
    private val container: RecordContainerView
) : () -> TextClock {
    override fun invoke(): TextClock {
        return TextClock(container.context)
            .apply {
                id = R.id.textClock
                textSize = 12f
                setTextColor(context.colorInt(R.color.drarara_white))
                // Setting the same pattern for both the 12- and 24-hour formats makes the output
                // ignore the device's hour-format setting; HH gives hours from 0 to 23.
                format12Hour = DATA_PATTEN
                format24Hour = DATA_PATTEN

                layoutParams = constraintLayoutParams(
                    getWrapContent(),
                    getWrapContent(),
                    TextClockLayoutParams
                )
            }
    }

    private companion object {
        /**
         * Year, month and day joined by hyphens, then 24-hour time with seconds, so the clock
         * updates every second.
         */
        const val DATA_PATTEN = "yyyy-MM-dd HH:mm:ss"
    }
}
