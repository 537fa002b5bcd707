/*
 * Pages uploaded transactions into rows showing title, number, holder, formatted time and audit
 * state, with one placeholder row when nothing is loaded. The diff callback matches rows by id and
 * packs only the changed fields into a Bundle; the payload bind writes those straight into the
 * UploadedItemView's views, while a full bind fills every view. As in the to-do list, empty checks
 * go through super.getItemCount() since the adapter's own count is at least 1.
 */
package com.drarara.sdk.ui.list

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.drarara.sdk.R
import com.drarara.sdk.data.model.Transaction
import com.drarara.sdk.data.type.AuditState
import com.drarara.sdk.util.DateTimeFormat
import com.drarara.sdk.util.getTimeFormat
import java.util.Date

internal class UploadedListAdapter : PagingDataAdapter<Transaction.UploadedModel, UploadedListAdapter.TransactionItemViewHolder>(diffCallBack) {
    companion object {
        private val diffCallBack = object : DiffUtil.ItemCallback<Transaction.UploadedModel>() {
            override fun areItemsTheSame(
                oldItem: Transaction.UploadedModel,
                newItem: Transaction.UploadedModel
            ): Boolean {
                // Rows are matched by id only, so edits to other fields are diffed rather than
                // treated as a new row.
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(
                oldItem: Transaction.UploadedModel,
                newItem: Transaction.UploadedModel
            ): Boolean {
                return oldItem == newItem
            }

            override fun getChangePayload(
                oldItem: Transaction.UploadedModel,
                newItem: Transaction.UploadedModel
            ): Any? {
                // Five fields are compared; a difference anywhere else gives an empty Bundle,
                // which leaves the row untouched.
                return Bundle().apply {
                    if (newItem.policyHolderName != oldItem.policyHolderName)
                        putString("policyHolderName", newItem.policyHolderName)
                    if (newItem.auditState != oldItem.auditState)
                        putSerializable("auditState", newItem.auditState)
                    if (newItem.transactionNo != oldItem.transactionNo)
                        putString("transactionNo", newItem.transactionNo)
                    if (newItem.makeTime != oldItem.makeTime)
                        putString("makeTime", newItem.makeTime)
                    if (newItem.transactionTitle != oldItem.transactionTitle)
                        putString("transactionTitle", newItem.transactionTitle)
                }
            }
        }
    }
    override fun getItemCount(): Int {
        // At least one row is always reported, so an empty list still shows the placeholder.
        return if (super.getItemCount() == 0) 1 else super.getItemCount()
    }

    override fun getItemViewType(position: Int): Int {
        return if (super.getItemCount() == 0) ListItemType.EMPTY.typeCode else ListItemType.UPLOADED.typeCode
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransactionItemViewHolder {
        return (if (viewType == ListItemType.UPLOADED.typeCode) {
            UploadedItemView(parent.context)
        } else EmptyListItemView(parent.context)).run { TransactionItemViewHolder(this) }
    }

    override fun onBindViewHolder(holder: TransactionItemViewHolder, position: Int) {
        // The early return is needed because getItem has no position 0 to read when nothing is
        // loaded.
        if (super.getItemCount() == 0) {
            (holder.item as? EmptyListItemView)?.run {
                setContent(R.drawable.drarara_recycler_item_empty_list, R.string.drarara_recycler_item_empty_list)
            }
            return
        }
        getItem(position)?.let { item ->
            (holder.item as? UploadedItemView)?.run {
                insuranceNo1.text = item.transactionTitle
                insuranceNum.text = item.transactionNo
                policyHolder.text = item.policyHolderName
                // makeTime is read as milliseconds since the epoch; a string that is not a whole
                // number makes toLong throw.
                time.text = getTimeFormat(Date(item.makeTime.toLong()), DateTimeFormat.FORMAT_YMDHM)
                setState(item.auditState)
            }
        } ?: kotlin.run {
            (holder.item as? EmptyListItemView)?.run {
                setContent(R.drawable.drarara_recycler_item_empty_list, R.string.drarara_recycler_item_empty_list)
            }
        }
    }

    override fun onBindViewHolder(
        holder: TransactionItemViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Every payload is read in order, and each bundle is left as it is. An empty payload list
        // triggers a full bind.
        if (payloads.isNotEmpty()) {
            // Holders other than UploadedItemView, such as the placeholder, ignore payloads, and
            // non-Bundle payloads are skipped.
            for (bundle in payloads) if (bundle is Bundle) {
                (holder.item as? UploadedItemView)?.run {
                    if (bundle.containsKey("transactionTitle"))
                        insuranceNo1.text = bundle.getString("transactionTitle")
                    if (bundle.containsKey("transactionNo"))
                        insuranceNum.text = bundle.getString("transactionNo")
                    if (bundle.containsKey("policyHolderName"))
                        policyHolder.text = bundle.getString("policyHolderName")
                    if (bundle.containsKey("makeTime"))
                        // A null stored time falls back to "0", which becomes Date(0), the epoch
                        // start.
                        time.text = getTimeFormat(
                            Date(bundle.getString("makeTime", "0").toLong()),
                            DateTimeFormat.FORMAT_YMDHM
                        )
                    if (bundle.containsKey("auditState"))
                        (bundle.getSerializable("auditState") as? AuditState)?.run { setState(this) }
                }
            }
        } else super.onBindViewHolder(holder, position, payloads)
    }

    /**
     * Keeps the item view public so the binds can cast it to the row type.
     */
    class TransactionItemViewHolder(val item: View) : RecyclerView.ViewHolder(item)
}
