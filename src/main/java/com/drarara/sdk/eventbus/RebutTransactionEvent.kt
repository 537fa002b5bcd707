/*
 * Pairs a transaction event type with the rebut model it concerns.
 */
package com.drarara.sdk.eventbus

import com.drarara.sdk.data.model.Transaction

data class RebutTransactionEvent(val type: TransactionEventType, val model: Transaction.RebutModel)
