/*
 * Shows a fixed list of Permission entries in a RecyclerView, one row per entry, using the
 * permission item layout. The holder looks up its three views once, when the row is created.
 * Binding then copies the entry at that position into those views. The item count is read from the
 * list each time, so the list must not change without the adapter being told.
 */
package com.calvatra.perimission.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvatra.perimission.R
import com.calvatra.permission.bean.Permission

class PermissionAdapter(private val permissions: List<Permission>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.ep_recycler_view_permission_item, parent, false)
        return PermissionHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PermissionHolder) {
            val permission = permissions[position]
            // The holder's views are nullable because findViewById returns null when the layout
            // lacks that id, so a missing view is just left unset.
            holder.icon?.setImageResource(permission.iconResId)
            holder.name?.text = permission.name
            holder.reason?.text = permission.desc
        }
    }

    override fun getItemCount(): Int {
        return permissions.size
    }

    class PermissionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView? = itemView.findViewById(R.id.iv_icon)
        val name: TextView? = itemView.findViewById(R.id.tv_name)
        val reason: TextView? = itemView.findViewById(R.id.tv_reason)
    }
}
