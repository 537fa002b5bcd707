/*
 * Intercepts every touch on the RecyclerView and then ignores it, so the tab list can neither be
 * scrolled nor tapped.
 */
package com.drarara.sdk.ui.record

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

internal class RecordActivityTabTouchListener : RecyclerView.OnItemTouchListener {

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent) = true

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) = Unit

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) = Unit
}
