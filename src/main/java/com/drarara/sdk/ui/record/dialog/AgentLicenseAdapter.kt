/*
 * Shows a scrolling list of license images, one row per string in items, each loaded with Coil
 * into that row's image view. It also gives a fast scroller its bubble text as a one-based
 * "current/total" position. RecyclerView calls onCreateViewHolder to inflate a row and then
 * onBindViewHolder to start that row's image load.
 */
package com.drarara.sdk.ui.record.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import com.drarara.sdk.R
import com.drarara.sdk.view.FastScroller

class AgentLicenseAdapter(private var items: List<String>) :
    RecyclerView.Adapter<AgentLicenseAdapter.AgentLicenseViewHolder>(), FastScroller.SectionIndexer {
    override fun getItemCount(): Int {
        return items.size
    }

    override fun getSectionText(position: Int): String {
        // The index is shifted to one-based, so position 0 in a five-item list gives "1/5".
        return "${position + 1}/${items.size}"
    }

    override fun onBindViewHolder(holder: AgentLicenseViewHolder, position: Int) {
        val ivAgentLicense: ImageView = holder.ivAgentLicense
        val imageLoader = Coil.imageLoader(ivAgentLicense.context)
        val request = ImageRequest.Builder(ivAgentLicense.context)
            .data(items[position])
            .target(ivAgentLicense)
            .apply {
                crossfade(true)
                placeholder(R.drawable.drarara_ic_agent_license_placeholder)
            }
            .build()
        // enqueue returns at once and the load runs asynchronously; the placeholder shows until
        // the image arrives and then crossfades in.
        imageLoader.enqueue(request)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AgentLicenseViewHolder {
        return AgentLicenseViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.drarara_agent_license_item,
                    parent,
                    false
                )
        )
    }

    inner class AgentLicenseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivAgentLicense: AppCompatImageView = itemView.findViewById(R.id.iv_agent_license)
    }
}
