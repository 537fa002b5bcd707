/*
 * A FrameLayout whose height is measured under the width's constraint.
 */
package com.dalvevio.face.sdk.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * 正方形布局
 */
internal class SquareFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width spec is passed for both dimensions, so both get the same limit.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }

}
