/*
 * Declares the data access for transaction records kept per user: lookups by transaction number or
 * numeric id, lists of to-do, rebutted and uploaded records, and writes that insert, update or
 * delete them. Most members take a kotlin Continuation and return Object, which is how a Kotlin
 * suspend function looks from Java: the returned Object is either the result or a suspension
 * marker, and the caller's coroutine receives the value. Paged screens get PagingSource instances
 * keyed by Integer. One member hands back LiveData that follows a single record. queryUploadedList
 * and queryRebutList return plain lists and block the caller until the rows are read.
 */
package com.drarara.sdk.data.database.dao;

import androidx.lifecycle.LiveData;
import androidx.paging.PagingSource;

import com.drarara.sdk.data.database.TransactionAndFile;
import com.drarara.sdk.data.database.entity.TransactionEntity;
import com.drarara.sdk.data.database.entity.UploadedTuple;
import com.drarara.sdk.upload.type.UploadState;

import java.util.List;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

@Metadata
public abstract interface TransactionDao {

   /**
    * Most lookups are scoped by userId together with the transaction number, so the same number
    * under another user is not matched; the lookups by numeric transactionId further down take no
    * userId at all.
    */
   public abstract Object queryByTransactionNo(String userId, String transactionNo,
           Continuation<? super TransactionEntity> continuation);

   public abstract Object queryToDoTransactionByNo(String userId, String transactionNo,
           Continuation<? super TransactionEntity> continuation);

   public abstract Object queryRebutTransactionByNo(String userId, String transactionNo,
           Continuation<? super List<TransactionEntity>> continuation);

   public abstract Object queryUploadedTransactionByNo(String userId, String transactionNo,
           Continuation<? super List<TransactionEntity>> continuation);

   public abstract Object queryNotUploadTransactionNoList(String userId,
           Continuation<? super List<String>> continuation);

   /**
    * Returns a PagingSource rather than a list, so the paging library loads rows page by page with
    * Integer keys; the item type here is UploadedTuple, not the full TransactionEntity used by the
    * rebut paging source.
    */
   public abstract PagingSource<Integer, UploadedTuple> queryUploadedListByTime(String userId);

   public abstract List<TransactionEntity> queryUploadedList(String userId);

   public abstract List<TransactionEntity> queryRebutList(String userId);

   public abstract PagingSource<Integer, TransactionEntity> queryRebutListByTime(String userId);

   public abstract Object queryToDoList(String userId,
           Continuation<? super List<TransactionAndFile>> continuation);

   public abstract PagingSource<Integer, TransactionAndFile> queryToDoListByTime(String userId);

   public abstract Object queryTransactionNoById(int transactionId,
           Continuation<? super String> continuation);

   public abstract Object queryTransactionIdByTransactionNo(String userId, String transactionNo,
           Continuation<? super Integer> continuation);

   public abstract Object queryToDoTransactionAndFileById(int transactionId,
           Continuation<? super TransactionAndFile> continuation);

   public abstract Object queryTransactionById(int transactionId,
           Continuation<? super TransactionEntity> continuation);

   /**
    * Returns LiveData, so the caller observes the record with this id over time instead of reading
    * it once.
    */
   public abstract LiveData<TransactionAndFile> observeTransactionById(int transactionId);

   public abstract Object queryTransactionDataByTransactionNo(String userId, String transactionNo,
           Continuation<? super TransactionAndFile> continuation);

   public abstract Object updateTransactionMetaById(int transactionId, String meta,
           Continuation<? super Unit> continuation);

   /**
    * The caller supplies updateTime, so the stored time is whatever value is passed in rather than
    * one taken inside this method.
    */
   public abstract Object updateTransactionUploadStateById(int transactionId, UploadState state, long updateTime,
           Continuation<? super Unit> continuation);

   public abstract Object insertTransaction(TransactionEntity transaction,
           Continuation<? super Unit> continuation);

   public abstract Object insertTransactions(List<TransactionEntity> transactions,
           Continuation<? super Unit> continuation);

   public abstract Object updateTransaction(TransactionEntity transaction,
           Continuation<? super Unit> continuation);

   public abstract Object deleteTransaction(List<TransactionEntity> transactions,
           Continuation<? super Unit> continuation);

   public abstract Object deleteTransactionById(int transactionId,
           Continuation<? super Unit> continuation);

   public abstract Object deleteTransactionByType(String userId, int type,
           Continuation<? super Unit> continuation);
}
