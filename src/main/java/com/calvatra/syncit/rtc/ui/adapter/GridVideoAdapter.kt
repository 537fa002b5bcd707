/*
 * Puts each VideoStateEntry of a list it shares with its caller into one grid cell. The entry's
 * render view is moved into the cell's container, and a camera-closed icon is shown unless the
 * state is 1 or 2. Item count and contents follow the caller's list once the caller notifies the
 * adapter.
 */
package com.calvatra.syncit.rtc.ui.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.video.call.rtc.model.VideoStateEntry
import com.calvatra.syncit.R
import com.calvatra.syncit.rtc.ui.holder.VideoItemHolder

/**
 * Grid适配器
 */
class GridVideoAdapter(
    private val activity: Activity,
    private val videoList: ArrayList<VideoStateEntry>
) : androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int = videoList.size

    /**
     * Joins the uid's digits with the view's identity hash and hashes that string. Example: uid 12
     * with identity hash 345 gives "12345".hashCode().
     */
    override fun getItemId(position: Int): Long {
        val entry = videoList.get(position)
        val view = entry.view
        return (entry.uid.toString() + System.identityHashCode(view)).hashCode().toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        val vg = activity.layoutInflater.inflate(
            R.layout.ebiz_recycle_item_video,
            parent, false
        ) as ViewGroup
        return VideoItemHolder(vg)
    }

    override fun onBindViewHolder(viewHolder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        viewHolder as VideoItemHolder
        val entry = videoList.get(position)
        val view = entry.view
        if (view != null) {
            // Clears out whatever view a recycled holder showed before.
            viewHolder.videoViewContainer.removeAllViews()
            // A view can have only one parent, so it is detached from its previous cell first.
            // This cast assumes that cell is a FrameLayout.
            if (view.parent != null) {
                (view.parent as FrameLayout).removeView(view)
            }
            viewHolder.videoViewContainer.addView(
                view, FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
        }

        val status = entry.state
        // 状态为1或2时隐藏摄像头关闭图标
        viewHolder.cameraClosedImage.visibility = if (status == 1 ||
            status == 2
        ) View.GONE else View.VISIBLE
    }
}
