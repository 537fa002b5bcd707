/*
 * Feeds paged Transaction.RebutModel items into a RecyclerView and shows one EmptyListItemView row
 * when the paged data holds no items. getItemCount, getItemViewType and onBindViewHolder each
 * check the real count from PagingDataAdapter to detect the empty case. onCreateViewHolder picks
 * the view from the type. The diff callback matches items by id and, when contents differ, returns
 * a Bundle of changed fields that the payload overload applies to a RebutItemView.
 */
package com.drarara.sdk.ui.list

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.drarara.sdk.data.model.Transaction
import com.drarara.sdk.data.type.AuditState
import com.drarara.sdk.util.DateTimeFormat
import com.drarara.sdk.util.getTimeFormat
import java.util.Date

class RebutListAdapter : PagingDataAdapter<Transaction.RebutModel, RebutListAdapter.TransactionItemViewHolder>(
    diffCallBack
) {
    override fun getItemCount(): Int {
        // With nothing loaded the count is reported as 1 so the empty row is drawn: 0 items gives
        // 1 row, while 5 items gives 5 rows.
        return if (super.getItemCount() == 0) 1 else super.getItemCount()
    }

    override fun getItemViewType(position: Int): Int {
        return if (super.getItemCount() == 0) ListItemType.EMPTY.typeCode else ListItemType.REBUT.typeCode
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransactionItemViewHolder {
        return TransactionItemViewHolder(
            if (viewType == ListItemType.REBUT.typeCode) {
                RebutItemView(parent.context)
            } else {
                EmptyListItemView(parent.context)
            }
        )
    }

    override fun onBindViewHolder(holder: TransactionItemViewHolder, position: Int) {
        // The empty case returns before getItem, because position 0 has no paged item then.
        if (super.getItemCount() == 0) {
            if (holder.item is EmptyListItemView) {
                holder.item.setContent(
                    com.drarara.sdk.R.drawable.drarara_recycler_item_empty_list,
                    com.drarara.sdk.R.string.drarara_recycler_item_empty_list
                )
            }
            return
        }
        // getItem gives null for a placeholder position; the fallback then only fills an empty
        // view, so a RebutItemView keeps its previous texts.
        getItem(position)?.let { data ->
            if (holder.item is RebutItemView) {
                holder.item.insuranceNo1.text = data.transactionTitle
                holder.item.insuranceNum.text = data.transactionNo
                holder.item.policyHolder.text = data.policyHolderName
                // makeTime is parsed as epoch milliseconds; toLong throws NumberFormatException if
                // the string is not a whole number.
                holder.item.time.text = Date(data.makeTime.toLong()).getTimeFormat(DateTimeFormat.FORMAT_YMDHM)
                holder.item.setState(data.auditState, data)
            }
        } ?: run {
            if (holder.item is EmptyListItemView) {
                holder.item.setContent(
                    com.drarara.sdk.R.drawable.drarara_recycler_item_empty_list,
                    com.drarara.sdk.R.string.drarara_recycler_item_empty_list
                )
            }
        }
    }

    override fun onBindViewHolder(
        holder: TransactionItemViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Every payload is read in order. Each key present in a Bundle updates just its matching
        // view, and these keys must match those written in getChangePayload.
        if (payloads.isNotEmpty()) {
            for (data in payloads) if (data is Bundle && holder.item is RebutItemView) {
                if (data.containsKey("transactionTitle")) {
                    holder.item.insuranceNo1.text = data.getString("transactionTitle")
                }
                if (data.containsKey("transactionNo")) {
                    holder.item.insuranceNum.text = data.getString("transactionNo")
                }
                if (data.containsKey("policyHolderName")) {
                    holder.item.policyHolder.text = data.getString("policyHolderName")
                }
                if (data.containsKey("makeTime")) {
                    // A key stored with a null value reads as "0", so the time then shows the
                    // epoch start.
                    holder.item.time.text = Date(data.getString("makeTime", "0").toLong())
                        .getTimeFormat(DateTimeFormat.FORMAT_YMDHM)
                }
                if (data.containsKey("auditState")) {
                    data.getSerializable("auditState").let {
                        if (it is AuditState) {
                            holder.item.setState(it, getItem(position) as Transaction.RebutModel)
                        }
                    }
                }
            }
        } else {
            // An empty payload list means a full rebind, which the base class routes to the
            // two-argument onBindViewHolder.
            super.onBindViewHolder(holder, position, payloads)
        }
    }


    companion object {
        private val diffCallBack = object : DiffUtil.ItemCallback<Transaction.RebutModel>() {
            override fun areItemsTheSame(
                oldItem: Transaction.RebutModel,
                newItem: Transaction.RebutModel,
            ): Boolean {
                // Same id means the same row, so it keeps its place and can get a change payload
                // instead of being replaced.
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(
                oldItem: Transaction.RebutModel,
                newItem: Transaction.RebutModel,
            ): Boolean {
                // Uses the model's equals; getChangePayload is only asked for pairs with the same
                // id that this reports as different.
                return oldItem == newItem
            }

            override fun getChangePayload(
                oldItem: Transaction.RebutModel,
                newItem: Transaction.RebutModel,
            ): Any? {
                // Only changed fields are written, under the keys the payload bind reads. For
                // example, a changed auditState alone yields a Bundle with just "auditState", so
                // only setState runs.
                val bundle = Bundle()
                if (newItem.policyHolderName != oldItem.policyHolderName) {
                    bundle.putString("policyHolderName", newItem.policyHolderName)
                }
                if (newItem.auditState != oldItem.auditState) {
                    bundle.putSerializable("auditState", newItem.auditState)
                }
                if (newItem.transactionNo != oldItem.transactionNo) {
                    bundle.putString("transactionNo", newItem.transactionNo)
                }
                if (newItem.makeTime != oldItem.makeTime) {
                    bundle.putString("makeTime", newItem.makeTime)
                }
                if (newItem.transactionTitle != oldItem.transactionTitle) {
                    bundle.putString("transactionTitle", newItem.transactionTitle)
                }
                return bundle
            }
        }
    }

    /**
     * Holds either a RebutItemView or an EmptyListItemView; binding code checks the type of item
     * before touching its views.
     */
    class TransactionItemViewHolder(val item: View) : RecyclerView.ViewHolder(item)
}
