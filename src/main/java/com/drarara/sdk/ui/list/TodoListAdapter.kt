package com.drarara.sdk.ui.list

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.drarara.sdk.R
import com.drarara.sdk.data.model.TransactionUploadModel
import com.drarara.sdk.upload.type.UploadState

internal class TodoListAdapter :
    PagingDataAdapter<TransactionUploadModel, TodoListAdapter.TransactionItemViewHolder>(diffCallBack) {
    companion object {
        private val diffCallBack = object : DiffUtil.ItemCallback<TransactionUploadModel>() {
            override fun areItemsTheSame(
                oldItem: TransactionUploadModel,
                newItem: TransactionUploadModel
            ): Boolean {
                // Identity is the to-do id alone, so an edited record keeps its row and is diffed
                // for contents instead of being removed and reinserted.
                return oldItem.todoModel.id == newItem.todoModel.id
            }

            override fun areContentsTheSame(
                oldItem: TransactionUploadModel,
                newItem: TransactionUploadModel
            ): Boolean {
                // Compares the whole model, so any change, including the file's progress, leads to
                // getChangePayload.
                return oldItem == newItem
            }

            @SuppressLint("DiffUtilEquals")
            override fun getChangePayload(
                oldItem: TransactionUploadModel,
                newItem: TransactionUploadModel
            ): Any? {
                val oldDataItem = oldItem.todoModel
                val newDataItem = newItem.todoModel
                // Only changed keys are put; if the models differ only in fields not checked here,
                // the Bundle is empty but still counts as a payload, so the row is not fully
                // rebound.
                return Bundle().apply {
                    if (newDataItem.policyHolderName != oldDataItem.policyHolderName) {
                        putString("policyHolderName", newDataItem.policyHolderName)
                    }
                    if (newDataItem.transactionNo != oldDataItem.transactionNo) {
                        putString("transactionNo", newDataItem.transactionNo)
                    }
                    if (newDataItem.makeTime != oldDataItem.makeTime) {
                        putString("makeTime", newDataItem.makeTime)
                    }
                    if (newDataItem.transactionTitle != oldDataItem.transactionTitle) {
                        putString("transactionTitle", newDataItem.transactionTitle)
                    }

                    if (newDataItem.uploadState != oldDataItem.uploadState) {
                        putSerializable("uploadState", newDataItem.uploadState)
                    }
                    val newFile = newItem.file
                    val oldFile = oldItem.file
                    // Either file may be null; a file that disappears sends a null thumbnail.
                    if (newFile?.videoThumbnail != oldFile?.videoThumbnail) {
                        putString("videoThumbnail", newFile?.videoThumbnail)
                    }
                    // Progress is sent only while the new state is UPLOADING: a change from 0.4 to
                    // 0.6 puts 0.6, while the same change after the state has left UPLOADING is
                    // dropped.
                    if (newDataItem.uploadState == UploadState.UPLOADING &&
                        newFile?.uploadedProgress != oldFile?.uploadedProgress
                    ) {
                        putFloat("uploadedProgress", newFile?.uploadedProgress ?: 0.0f)
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // Reports one row for an empty list so the placeholder can be shown: 0 loaded items gives
        // 1, 5 gives 5.
        return if (super.getItemCount() == 0) 1 else super.getItemCount()
    }

    override fun getItemViewType(position: Int): Int {
        return if (super.getItemCount() == 0) ListItemType.EMPTY.typeCode else ListItemType.TODO.typeCode
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransactionItemViewHolder {
        return (if (viewType == ListItemType.TODO.typeCode) {
            ToDoItemView(parent.context)
        } else EmptyListItemView(parent.context)).run { TransactionItemViewHolder(this) }
    }

    override fun onBindViewHolder(holder: TransactionItemViewHolder, position: Int) {
        // Must ask super, because the override above never returns 0.
        if (super.getItemCount() == 0) {
            (holder.item as? EmptyListItemView)?.run {
                setContent(R.drawable.drarara_recycler_item_empty_list, R.string.drarara_recycler_item_empty_list)
            }
        } else {
            getItem(position)?.let { item ->
                (holder.item as? ToDoItemView)?.run { setTransaction(item) }
            } ?: kotlin.run {
                (holder.item as? EmptyListItemView)?.run {
                    setContent(
                        R.drawable.drarara_recycler_item_empty_list,
                        R.string.drarara_recycler_item_empty_list
                    )
                }
            }
        }
    }

    override fun onBindViewHolder(
        holder: TransactionItemViewHolder, position: Int, payloads: MutableList<Any>
    ) {
        // Every payload is applied in order. Empty payloads fall back to a full bind through
        // super.
        if (payloads.isNotEmpty()) {
            for (bundle in payloads) {
                if (bundle !is Bundle) continue
                (holder.item as? ToDoItemView)?.run {
                    // Works on a copy and empties the original, so if the same Bundle object
                    // reaches this method again it carries no keys and changes nothing.
                    val args = bundle.clone() as Bundle
                    bundle.clear()
                    if (args.containsKey("uploadedProgress")) {
                        val uploadProgress = args.getFloat("uploadedProgress")
                        updateUploadProgress(true, uploadProgress)
                    }
                    if (args.containsKey("policyHolderName")) {
                        // The empty-string default also covers a key stored with a null value,
                        // since getString with a default returns it in both cases.
                        updatePolicyHolderName(args.getString("policyHolderName", ""))
                    }
                    if (args.containsKey("transactionNo")) updateTransactionNo(
                        args.getString("transactionNo", "")
                    )
                    if (args.containsKey("makeTime")) updateMakeTime(args.getString("makeTime", ""))
                    if (args.containsKey("transactionTitle")) updateTransactionTitle(
                        args.getString("transactionTitle", "")
                    )
                    if (args.containsKey("uploadState")) updateUploadState(args.getSerializable("uploadState") as UploadState)
                    if (args.containsKey("videoThumbnail")) updateVideoThumbnail(args.getString("videoThumbnail"))
                    args.clear()
                }
            }
        } else super.onBindViewHolder(holder, position, payloads)
    }

    class TransactionItemViewHolder(val item: View) : RecyclerView.ViewHolder(item)
}
