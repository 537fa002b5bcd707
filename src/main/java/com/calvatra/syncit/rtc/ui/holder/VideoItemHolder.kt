/*
 * Holds one list row's video container and camera-closed image, found once per holder so binding
 * code does not search the views again.
 */
package com.calvatra.syncit.rtc.ui.holder

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.calvatra.syncit.R

class VideoItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    @JvmField
    var videoViewContainer: FrameLayout = itemView.findViewById(R.id.fl_video_view_container)
    @JvmField
    var cameraClosedImage: ImageView = itemView.findViewById(R.id.iv_camera_closed)
}
