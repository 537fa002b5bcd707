package com.drarara.sdk.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/** A RecyclerView with a [FastScroller], off until [setFastScrollEnabled]. */
class FastScrollRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RecyclerView(context, attrs, defStyleAttr) {

    private val fastScroller = FastScroller(this)

    var fastScrollListener: FastScroller.FastScrollListener?
        get() = fastScroller.listener
        set(value) {
            fastScroller.listener = value
        }

    fun setFastScrollEnabled(enabled: Boolean) {
        fastScroller.isEnabled = enabled
    }
}
