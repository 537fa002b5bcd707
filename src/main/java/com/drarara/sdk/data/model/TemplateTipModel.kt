/*
 * Holds a template tip with its identifiers, display text and nested second-level tips; only
 * startTime and endTime can be reassigned.
 */
package com.drarara.sdk.data.model

import java.util.ArrayList

data class TemplateTipModel(
    val id: Int,
    val transactionId: Int,
    val sequenceNumber: Int,
    val name: String,
    val node: String,
    val title: String,
    val tipsList: ArrayList<TemplateSecondTipModel>,
    var startTime: Int,
    var endTime: Int // 结束时间
)
