/*
 * Holds one audit entry: id, sequence number, title and its tip list.
 */
package com.drarara.sdk.ui.record.type

import com.drarara.sdk.ui.record.data.TipWrapModel

import java.util.ArrayList

data class AuditItemModel(
  val id: Int,
  val sequenceNumber: Int,
  val title: String,
  val items: ArrayList<TipWrapModel>,
)
