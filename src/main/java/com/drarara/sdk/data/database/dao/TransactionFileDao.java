/*
 * Declares the data access for per-transaction file rows: suspend writes that change one field of
 * a row by its string id or insert a whole row, plus lookups and a delete that take no
 * Continuation and so run on the caller's thread.
 */
package com.drarara.sdk.data.database.dao;

import com.drarara.sdk.data.database.entity.TransactionFileEntity;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

@Metadata
public abstract interface TransactionFileDao {

   public abstract Object updateUploadedProgressById(String id, float uploadedProgress,
           Continuation<? super Unit> continuation);

   public abstract Object updateVideoSizeById(String id, long size,
           Continuation<? super Unit> continuation);

   public abstract Object updateUploadIdById(String id, String uploadId,
           Continuation<? super Unit> continuation);

   public abstract Object insertTransactionFile(TransactionFileEntity transactionFileEntity,
           Continuation<? super Unit> continuation);

   public abstract TransactionFileEntity queryTransactionFileById(String fileId);

   /**
    * Keyed by the integer transaction id, unlike the string file id used by the lookup above.
    */
   public abstract TransactionFileEntity queryTransactionFileByTransactionId(int id);

   public abstract void deleteTransactionFilesByTransactionId(int id);
}
