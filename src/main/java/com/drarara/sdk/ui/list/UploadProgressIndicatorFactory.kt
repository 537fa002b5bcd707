package com.drarara.sdk.ui.list

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.drarara.common.extension.constraintLayoutParams
import com.drarara.common.extension.getDp
import com.drarara.common.extension.getMatchConstraint
import com.drarara.common.extension.getWrapContent
import com.drarara.sdk.R

internal class UploadProgressIndicatorFactory(private val view: ToDoItemView) :
    () -> LinearProgressIndicator {

    override fun invoke(): LinearProgressIndicator {
        val progressBar = LinearProgressIndicator(view.context).apply {
            id = R.id.progressBar
            isIndeterminate = false
            trackCornerRadius = 2.getDp()
            // With max fixed at 100, a progress of 40 fills 40% of the track.
            max = 100
            progressTintList = ColorStateList.valueOf(Color.parseColor("#3C8FE5"))
        }
        // API 29 and newer pass UploadProgressLayoutParamsApi29 as the constraint callback, while
        // older levels pass UploadProgressLayoutParams. Both branches match constraints for width
        // and wrap content for height.
        if (Build.VERSION.SDK_INT >= 29) {
            progressBar.minimumHeight = 0
            progressBar.layoutParams =
                progressBar.constraintLayoutParams(
                    progressBar.getMatchConstraint(),
                    progressBar.getWrapContent(),
                    UploadProgressLayoutParamsApi29
                )
        } else {
            progressBar.minimumHeight = 0
            progressBar.layoutParams =
                progressBar.constraintLayoutParams(
                    progressBar.getMatchConstraint(),
                    progressBar.getWrapContent(),
                    UploadProgressLayoutParams
                )
        }
        return progressBar
    }

}
