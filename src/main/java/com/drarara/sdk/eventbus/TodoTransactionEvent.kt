package com.drarara.sdk.eventbus

import com.drarara.sdk.data.model.Transaction

data class TodoTransactionEvent(val type: TransactionEventType, val model: Transaction.TodoModel)
