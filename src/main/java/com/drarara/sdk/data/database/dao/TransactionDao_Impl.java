/*
 * Maps rows of transaction_info to TransactionEntity objects and back, passing the enum-valued
 * columns through one shared Converters. Suspend calls run through CoroutinesRoom on Room's
 * executors. Each read binds its arguments into a pooled RoomSQLiteQuery, walks the cursor by
 * column index and, in finally, closes the cursor and releases the query. Reads that return
 * TransactionAndFile first collect the parent ids, then fill them from transaction_file with one
 * batched IN query inside the same transaction. Writes go through the insert, update and delete
 * adapters, or through shared prepared statements that are acquired, bound, run in a transaction
 * and released.
 */
package com.drarara.sdk.data.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.collection.LongSparseArray;
import androidx.lifecycle.LiveData;
import androidx.paging.PagingSource;
import androidx.paging.PagingState;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.drarara.sdk.data.converter.Converters;
import com.drarara.sdk.data.database.TransactionAndFile;
import com.drarara.sdk.data.database.entity.TransactionEntity;
import com.drarara.sdk.data.database.entity.TransactionFileEntity;
import com.drarara.sdk.data.database.entity.UploadedTuple;
import com.drarara.sdk.data.type.AuditState;
import com.drarara.sdk.data.type.RebutType;
import com.drarara.sdk.data.type.TransactionType;
import com.drarara.sdk.upload.type.UploadState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room-backed implementation of TransactionDao over the transaction_info table, in the form of the
 * generated TipDao_Impl and TransactionFileDao_Impl. A transaction's file comes from transaction_file
 * by its transactionId; the paged lists are limit/offset pages that invalidate when transaction_info
 * or transaction_file change.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TransactionDao_Impl implements TransactionDao {
  // Every query, adapter and shared statement in this class runs against this database. Its
  // invalidation tracker also drives the paging sources and the observed LiveData.
  private final RoomDatabase __db;

  // Built once in the constructor and reused for every insert. It binds thirteen values by
  // position, so any change to the column list in its SQL must move the bind indexes with it.
  private final EntityInsertionAdapter<TransactionEntity> __insertionAdapterOfTransactionEntity;

  // A single Converters instance serves every bind and read path. An enum written here is
  // therefore read back by the matching intTo method in each query.
  private final Converters __converters = new Converters();

  // Removes rows by primary key only. The other fields of the passed entity play no part in the
  // match.
  private final EntityDeletionOrUpdateAdapter<TransactionEntity> __deletionAdapterOfTransactionEntity;

  // Rewrites a whole row matched by id. The bind order must mirror the SET list, plus the WHERE
  // argument at the end.
  private final EntityDeletionOrUpdateAdapter<TransactionEntity> __updateAdapterOfTransactionEntity;

  // Each shared statement keeps one compiled statement that a caller acquires and must release. A
  // second caller acquiring while it is held receives a separate statement, so concurrent calls do
  // not block on each other.
  private final SharedSQLiteStatement __preparedStmtOfUpdateTransactionMetaById;

  private final SharedSQLiteStatement __preparedStmtOfUpdateTransactionUploadStateById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteTransactionById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteTransactionByType;

  // The adapters and shared statements only supply their SQL here. The statement itself is
  // prepared when it is first acquired, not in this constructor.
  public TransactionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTransactionEntity = new EntityInsertionAdapter<TransactionEntity>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 becomes NULL, so SQLite assigns the next key; a known id replaces its row.
        return "INSERT OR REPLACE INTO `transaction_info` (`id`,`transactionNo`,`transactionTitle`,`transactionMeta`,`transactionType`,`createTime`,`updateTime`,`policyHolderName`,`userId`,`uploadState`,`auditState`,`auditTime`,`rebutType`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, TransactionEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getTransactionNo());
        statement.bindString(3, entity.getTransactionTitle());
        // transactionMeta is the only nullable text column in the insert. A null value is bound as
        // SQL NULL, because bindString does not take null.
        if (entity.getTransactionMeta() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getTransactionMeta());
        }
        // The enum fields are stored as integers produced by Converters. Every read reverses them
        // with the matching intTo method, and the two directions must stay in step.
        statement.bindLong(5, __converters.transactionTypeToInt(entity.getTransactionType()));
        statement.bindLong(6, entity.getCreateTime());
        statement.bindLong(7, entity.getUpdateTime());
        statement.bindString(8, entity.getPolicyHolderName());
        statement.bindString(9, entity.getUserId());
        statement.bindLong(10, __converters.uploadStateToInt(entity.getUploadState()));
        statement.bindLong(11, __converters.auditStateToInt(entity.getAuditState()));
        statement.bindLong(12, entity.getAuditTime());
        statement.bindLong(13, __converters.rebutStateToInt(entity.getRebutType()));
      }
    };
    this.__deletionAdapterOfTransactionEntity = new EntityDeletionOrUpdateAdapter<TransactionEntity>(__db) {
      @Override
      public String createQuery() {
        // Only the id is bound. An entity holding stale data but the right id still deletes the
        // current row.
        return "DELETE FROM `transaction_info` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, TransactionEntity entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfTransactionEntity = new EntityDeletionOrUpdateAdapter<TransactionEntity>(__db) {
      @Override
      public String createQuery() {
        // Every column is set, including id, which is set to its own value. A row with no matching
        // id changes nothing. OR ABORT makes a constraint failure undo this one statement and
        // surface as an exception.
        return "UPDATE OR ABORT `transaction_info` SET `id` = ?,`transactionNo` = ?,`transactionTitle` = ?,`transactionMeta` = ?,`transactionType` = ?,`createTime` = ?,`updateTime` = ?,`policyHolderName` = ?,`userId` = ?,`uploadState` = ?,`auditState` = ?,`auditTime` = ?,`rebutType` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, TransactionEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getTransactionNo());
        statement.bindString(3, entity.getTransactionTitle());
        if (entity.getTransactionMeta() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getTransactionMeta());
        }
        statement.bindLong(5, __converters.transactionTypeToInt(entity.getTransactionType()));
        statement.bindLong(6, entity.getCreateTime());
        statement.bindLong(7, entity.getUpdateTime());
        statement.bindString(8, entity.getPolicyHolderName());
        statement.bindString(9, entity.getUserId());
        statement.bindLong(10, __converters.uploadStateToInt(entity.getUploadState()));
        statement.bindLong(11, __converters.auditStateToInt(entity.getAuditState()));
        statement.bindLong(12, entity.getAuditTime());
        statement.bindLong(13, __converters.rebutStateToInt(entity.getRebutType()));
        // Index 14 feeds the WHERE clause. It receives the same id as index 1, so the key of the
        // row never changes through this update.
        statement.bindLong(14, entity.getId());
      }
    };
    this.__preparedStmtOfUpdateTransactionMetaById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Touches only transactionMeta. Unlike the upload-state statement below, it leaves
        // updateTime as it was.
        return "UPDATE transaction_info SET transactionMeta = ? WHERE id = ?";
      }
    };
    this.__preparedStmtOfUpdateTransactionUploadStateById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // uploadState and updateTime are written in one statement, so the pair either changes
        // together or not at all.
        return "UPDATE transaction_info SET uploadState = ?, updateTime = ? WHERE id = ?";
      }
    };
    this.__preparedStmtOfDeleteTransactionById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes straight by id without loading the row first. An id with no row deletes nothing
        // and raises no error.
        return "DELETE FROM transaction_info WHERE id = ?";
      }
    };
    this.__preparedStmtOfDeleteTransactionByType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row of one user that has the given type code. The caller passes the raw
        // int, not a TransactionType, so the value must already be in the stored form.
        return "DELETE FROM transaction_info WHERE userId = ? AND transactionType = ?";
      }
    };
  }

  @Override
  public Object queryByTransactionNo(final String userId, final String transactionNo, final Continuation<? super TransactionEntity> continuation) {
    final String _sql = "SELECT * FROM transaction_info WHERE userId = ? AND transactionNo = ? LIMIT 1";
    // The pooled query is sized for exactly two arguments. It goes back to the pool in the finally
    // block, after the cursor is closed, and must not be used after that.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null userId is bound as SQL NULL. Because userId = NULL is never true in SQL, such a call
    // matches no row and resumes with null.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (transactionNo == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, transactionNo);
    }
    // The signal lets cancelling the coroutine interrupt the SQLite query while it is still
    // running.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag marks a plain read. It runs on Room's query executor and opens no transaction
    // of its own.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<TransactionEntity>() {
      @Override
      public TransactionEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per call. The getters below therefore do
          // not depend on the column order that SELECT * produces.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTransactionNo = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionNo");
          final int _cursorIndexOfTransactionTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionTitle");
          final int _cursorIndexOfTransactionMeta = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionMeta");
          final int _cursorIndexOfTransactionType = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionType");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfPolicyHolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "policyHolderName");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfUploadState = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadState");
          final int _cursorIndexOfAuditState = CursorUtil.getColumnIndexOrThrow(_cursor, "auditState");
          final int _cursorIndexOfAuditTime = CursorUtil.getColumnIndexOrThrow(_cursor, "auditTime");
          final int _cursorIndexOfRebutType = CursorUtil.getColumnIndexOrThrow(_cursor, "rebutType");
          final TransactionEntity _result;
          // moveToFirst returns false on an empty cursor, and that case becomes the null result
          // rather than an exception.
          if (_cursor.moveToFirst()) {
            final int _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpTransactionNo = _cursor.getString(_cursorIndexOfTransactionNo);
            final String _tmpTransactionTitle = _cursor.getString(_cursorIndexOfTransactionTitle);
            // transactionMeta and rebutType are the columns this mapping treats as nullable, so
            // they are checked with isNull first. Every other column is read directly.
            final String _tmpTransactionMeta = _cursor.isNull(_cursorIndexOfTransactionMeta) ? null : _cursor.getString(_cursorIndexOfTransactionMeta);
            final TransactionType _tmpTransactionType = __converters.intToTransactionType(_cursor.getInt(_cursorIndexOfTransactionType));
            final long _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            final long _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            final String _tmpPolicyHolderName = _cursor.getString(_cursorIndexOfPolicyHolderName);
            final String _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final UploadState _tmpUploadState = __converters.intToUploadState(_cursor.getInt(_cursorIndexOfUploadState));
            final AuditState _tmpAuditState = __converters.intToAuditState(_cursor.getInt(_cursorIndexOfAuditState));
            final long _tmpAuditTime = _cursor.getLong(_cursorIndexOfAuditTime);
            final RebutType _tmpRebutType = _cursor.isNull(_cursorIndexOfRebutType) ? null : __converters.intToRebutState(_cursor.getInt(_cursorIndexOfRebutType));
            // The constructor arguments follow the entity's parameter order, not the cursor's
            // column order. The name-based indexes above bridge the two.
            _result = new TransactionEntity(_tmpId,_tmpTransactionNo,_tmpTransactionTitle,_tmpTransactionMeta,_tmpTransactionType,_tmpCreateTime,_tmpUpdateTime,_tmpPolicyHolderName,_tmpUserId,_tmpUploadState,_tmpAuditState,_tmpAuditTime,_tmpRebutType);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object queryToDoTransactionByNo(final String userId, final String transactionNo, final Continuation<? super TransactionEntity> continuation) {
    final String _sql = "SELECT * FROM transaction_info WHERE userId = ? AND transactionNo = ? AND transactionType = ? LIMIT 1";
    // Three placeholders: user, number and type code. The count given to acquire must equal the
    // highest bind index used.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (transactionNo == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, transactionNo);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, TransactionType.TODO.getCode());
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<TransactionEntity>() {
      @Override
      public TransactionEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTransactionNo = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionNo");
          final int _cursorIndexOfTransactionTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionTitle");
          final int _cursorIndexOfTransactionMeta = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionMeta");
          final int _cursorIndexOfTransactionType = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionType");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfPolicyHolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "policyHolderName");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfUploadState = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadState");
          final int _cursorIndexOfAuditState = CursorUtil.getColumnIndexOrThrow(_cursor, "auditState");
          final int _cursorIndexOfAuditTime = CursorUtil.getColumnIndexOrThrow(_cursor, "auditTime");
          final int _cursorIndexOfRebutType = CursorUtil.getColumnIndexOrThrow(_cursor, "rebutType");
          final TransactionEntity _result;
          if (_cursor.moveToFirst()) {
            final int _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpTransactionNo = _cursor.getString(_cursorIndexOfTransactionNo);
            final String _tmpTransactionTitle = _cursor.getString(_cursorIndexOfTransactionTitle);
            final String _tmpTransactionMeta = _cursor.isNull(_cursorIndexOfTransactionMeta) ? null : _cursor.getString(_cursorIndexOfTransactionMeta);
            final TransactionType _tmpTransactionType = __converters.intToTransactionType(_cursor.getInt(_cursorIndexOfTransactionType));
            final long _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            final long _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            final String _tmpPolicyHolderName = _cursor.getString(_cursorIndexOfPolicyHolderName);
            final String _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final UploadState _tmpUploadState = __converters.intToUploadState(_cursor.getInt(_cursorIndexOfUploadState));
            final AuditState _tmpAuditState = __converters.intToAuditState(_cursor.getInt(_cursorIndexOfAuditState));
            final long _tmpAuditTime = _cursor.getLong(_cursorIndexOfAuditTime);
            final RebutType _tmpRebutType = _cursor.isNull(_cursorIndexOfRebutType) ? null : __converters.intToRebutState(_cursor.getInt(_cursorIndexOfRebutType));
            _result = new TransactionEntity(_tmpId,_tmpTransactionNo,_tmpTransactionTitle,_tmpTransactionMeta,_tmpTransactionType,_tmpCreateTime,_tmpUpdateTime,_tmpPolicyHolderName,_tmpUserId,_tmpUploadState,_tmpAuditState,_tmpAuditTime,_tmpRebutType);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object queryRebutTransactionByNo(final String userId, final String transactionNo, final Continuation<? super List<TransactionEntity>> continuation) {
    final String _sql = "SELECT * FROM transaction_info WHERE userId = ? AND transactionNo = ? AND transactionType = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (transactionNo == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, transactionNo);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, TransactionType.REBUT.getCode());
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<TransactionEntity>>() {
      @Override
      public List<TransactionEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTransactionNo = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionNo");
          final int _cursorIndexOfTransactionTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionTitle");
          final int _cursorIndexOfTransactionMeta = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionMeta");
          final int _cursorIndexOfTransactionType = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionType");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfPolicyHolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "policyHolderName");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfUploadState = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadState");
          final int _cursorIndexOfAuditState = CursorUtil.getColumnIndexOrThrow(_cursor, "auditState");
          final int _cursorIndexOfAuditTime = CursorUtil.getColumnIndexOrThrow(_cursor, "auditTime");
          final int _cursorIndexOfRebutType = CursorUtil.getColumnIndexOrThrow(_cursor, "rebutType");
          // The list is presized to the cursor's row count, so adding items never grows it.
          final List<TransactionEntity> _result = new ArrayList<TransactionEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TransactionEntity _item;
            final int _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpTransactionNo = _cursor.getString(_cursorIndexOfTransactionNo);
            final String _tmpTransactionTitle = _cursor.getString(_cursorIndexOfTransactionTitle);
            final String _tmpTransactionMeta = _cursor.isNull(_cursorIndexOfTransactionMeta) ? null : _cursor.getString(_cursorIndexOfTransactionMeta);
            final TransactionType _tmpTransactionType = __converters.intToTransactionType(_cursor.getInt(_cursorIndexOfTransactionType));
            final long _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            final long _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            final String _tmpPolicyHolderName = _cursor.getString(_cursorIndexOfPolicyHolderName);
            final String _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final UploadState _tmpUploadState = __converters.intToUploadState(_cursor.getInt(_cursorIndexOfUploadState));
            final AuditState _tmpAuditState = __converters.intToAuditState(_cursor.getInt(_cursorIndexOfAuditState));
            final long _tmpAuditTime = _cursor.getLong(_cursorIndexOfAuditTime);
            final RebutType _tmpRebutType = _cursor.isNull(_cursorIndexOfRebutType) ? null : __converters.intToRebutState(_cursor.getInt(_cursorIndexOfRebutType));
            _item = new TransactionEntity(_tmpId,_tmpTransactionNo,_tmpTransactionTitle,_tmpTransactionMeta,_tmpTransactionType,_tmpCreateTime,_tmpUpdateTime,_tmpPolicyHolderName,_tmpUserId,_tmpUploadState,_tmpAuditState,_tmpAuditTime,_tmpRebutType);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object queryUploadedTransactionByNo(final String userId, final String transactionNo, final Continuation<? super List<TransactionEntity>> continuation) {
    final String _sql = "SELECT * FROM transaction_info WHERE userId = ? AND transactionNo = ? AND transactionType = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (transactionNo == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, transactionNo);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, TransactionType.UPLOADED.getCode());
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<TransactionEntity>>() {
      @Override
      public List<TransactionEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTransactionNo = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionNo");
          final int _cursorIndexOfTransactionTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionTitle");
          final int _cursorIndexOfTransactionMeta = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionMeta");
          final int _cursorIndexOfTransactionType = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionType");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfPolicyHolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "policyHolderName");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfUploadState = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadState");
          final int _cursorIndexOfAuditState = CursorUtil.getColumnIndexOrThrow(_cursor, "auditState");
          final int _cursorIndexOfAuditTime = CursorUtil.getColumnIndexOrThrow(_cursor, "auditTime");
          final int _cursorIndexOfRebutType = CursorUtil.getColumnIndexOrThrow(_cursor, "rebutType");
          final List<TransactionEntity> _result = new ArrayList<TransactionEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TransactionEntity _item;
            final int _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpTransactionNo = _cursor.getString(_cursorIndexOfTransactionNo);
            final String _tmpTransactionTitle = _cursor.getString(_cursorIndexOfTransactionTitle);
            final String _tmpTransactionMeta = _cursor.isNull(_cursorIndexOfTransactionMeta) ? null : _cursor.getString(_cursorIndexOfTransactionMeta);
            final TransactionType _tmpTransactionType = __converters.intToTransactionType(_cursor.getInt(_cursorIndexOfTransactionType));
            final long _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            final long _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            final String _tmpPolicyHolderName = _cursor.getString(_cursorIndexOfPolicyHolderName);
            final String _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final UploadState _tmpUploadState = __converters.intToUploadState(_cursor.getInt(_cursorIndexOfUploadState));
            final AuditState _tmpAuditState = __converters.intToAuditState(_cursor.getInt(_cursorIndexOfAuditState));
            final long _tmpAuditTime = _cursor.getLong(_cursorIndexOfAuditTime);
            final RebutType _tmpRebutType = _cursor.isNull(_cursorIndexOfRebutType) ? null : __converters.intToRebutState(_cursor.getInt(_cursorIndexOfRebutType));
            _item = new TransactionEntity(_tmpId,_tmpTransactionNo,_tmpTransactionTitle,_tmpTransactionMeta,_tmpTransactionType,_tmpCreateTime,_tmpUpdateTime,_tmpPolicyHolderName,_tmpUserId,_tmpUploadState,_tmpAuditState,_tmpAuditTime,_tmpRebutType);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object queryNotUploadTransactionNoList(final String userId, final Continuation<? super List<String>> continuation) {
    final String _sql = "SELECT transactionNo FROM transaction_info WHERE userId = ? AND transactionType = ? ORDER BY createTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, TransactionType.TODO.getCode());
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _item;
            // The SELECT names a single column, so position 0 is always transactionNo. A NULL cell
            // is passed on as a null element instead of raising an error.
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getString(0);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public PagingSource<Integer, UploadedTuple> queryUploadedListByTime(final String userId) {
    final String _sql = "SELECT id, transactionNo, transactionTitle, transactionType, createTime, policyHolderName, auditState FROM transaction_info WHERE userId = ? AND transactionType = ? ORDER BY createTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, TransactionType.UPLOADED.getCode());
    // The bound statement becomes the source query. Each load copies its arguments into fresh
    // count and page queries, so it has to keep its bindings for as long as the source lives.
    return new LimitOffsetPagingSource<UploadedTuple>(_statement) {
      @Override
      protected List<UploadedTuple> convertRows(final Cursor cursor) {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        final int _cursorIndexOfTransactionNo = CursorUtil.getColumnIndexOrThrow(cursor, "transactionNo");
        final int _cursorIndexOfTransactionTitle = CursorUtil.getColumnIndexOrThrow(cursor, "transactionTitle");
        final int _cursorIndexOfTransactionType = CursorUtil.getColumnIndexOrThrow(cursor, "transactionType");
        final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(cursor, "createTime");
        final int _cursorIndexOfPolicyHolderName = CursorUtil.getColumnIndexOrThrow(cursor, "policyHolderName");
        final int _cursorIndexOfAuditState = CursorUtil.getColumnIndexOrThrow(cursor, "auditState");
        final List<UploadedTuple> _result = new ArrayList<UploadedTuple>(cursor.getCount());
        while (cursor.moveToNext()) {
          final UploadedTuple _item;
          final int _tmpId = cursor.getInt(_cursorIndexOfId);
          final String _tmpTransactionNo = cursor.getString(_cursorIndexOfTransactionNo);
          final String _tmpTransactionTitle = cursor.getString(_cursorIndexOfTransactionTitle);
          final TransactionType _tmpTransactionType = __converters.intToTransactionType(cursor.getInt(_cursorIndexOfTransactionType));
          final long _tmpCreateTime = cursor.getLong(_cursorIndexOfCreateTime);
          final String _tmpPolicyHolderName = cursor.getString(_cursorIndexOfPolicyHolderName);
          final AuditState _tmpAuditState = __converters.intToAuditState(cursor.getInt(_cursorIndexOfAuditState));
          _item = new UploadedTuple(_tmpId,_tmpTransactionNo,_tmpTransactionTitle,_tmpTransactionType,_tmpCreateTime,_tmpPolicyHolderName,_tmpAuditState);
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  @Override
  public List<TransactionEntity> queryUploadedList(final String userId) {
    final String _sql = "SELECT * FROM transaction_info WHERE userId = ? AND transactionType = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, TransactionType.UPLOADED.getCode());
    // Throws when called from inside a suspending transaction, where a blocking read on this
    // thread could not join the open transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTransactionNo = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionNo");
      final int _cursorIndexOfTransactionTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionTitle");
      final int _cursorIndexOfTransactionMeta = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionMeta");
      final int _cursorIndexOfTransactionType = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionType");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfPolicyHolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "policyHolderName");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUploadState = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadState");
      final int _cursorIndexOfAuditState = CursorUtil.getColumnIndexOrThrow(_cursor, "auditState");
      final int _cursorIndexOfAuditTime = CursorUtil.getColumnIndexOrThrow(_cursor, "auditTime");
      final int _cursorIndexOfRebutType = CursorUtil.getColumnIndexOrThrow(_cursor, "rebutType");
      // There is no ORDER BY, so rows come in SQLite's scan order. The paged UPLOADED query, by
      // contrast, sorts by createTime.
      final List<TransactionEntity> _result = new ArrayList<TransactionEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TransactionEntity _item;
        final int _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpTransactionNo = _cursor.getString(_cursorIndexOfTransactionNo);
        final String _tmpTransactionTitle = _cursor.getString(_cursorIndexOfTransactionTitle);
        final String _tmpTransactionMeta = _cursor.isNull(_cursorIndexOfTransactionMeta) ? null : _cursor.getString(_cursorIndexOfTransactionMeta);
        final TransactionType _tmpTransactionType = __converters.intToTransactionType(_cursor.getInt(_cursorIndexOfTransactionType));
        final long _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        final long _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        final String _tmpPolicyHolderName = _cursor.getString(_cursorIndexOfPolicyHolderName);
        final String _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final UploadState _tmpUploadState = __converters.intToUploadState(_cursor.getInt(_cursorIndexOfUploadState));
        final AuditState _tmpAuditState = __converters.intToAuditState(_cursor.getInt(_cursorIndexOfAuditState));
        final long _tmpAuditTime = _cursor.getLong(_cursorIndexOfAuditTime);
        final RebutType _tmpRebutType = _cursor.isNull(_cursorIndexOfRebutType) ? null : __converters.intToRebutState(_cursor.getInt(_cursorIndexOfRebutType));
        _item = new TransactionEntity(_tmpId,_tmpTransactionNo,_tmpTransactionTitle,_tmpTransactionMeta,_tmpTransactionType,_tmpCreateTime,_tmpUpdateTime,_tmpPolicyHolderName,_tmpUserId,_tmpUploadState,_tmpAuditState,_tmpAuditTime,_tmpRebutType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TransactionEntity> queryRebutList(final String userId) {
    final String _sql = "SELECT * FROM transaction_info WHERE userId = ? AND transactionType = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, TransactionType.REBUT.getCode());
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTransactionNo = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionNo");
      final int _cursorIndexOfTransactionTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionTitle");
      final int _cursorIndexOfTransactionMeta = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionMeta");
      final int _cursorIndexOfTransactionType = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionType");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfPolicyHolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "policyHolderName");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUploadState = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadState");
      final int _cursorIndexOfAuditState = CursorUtil.getColumnIndexOrThrow(_cursor, "auditState");
      final int _cursorIndexOfAuditTime = CursorUtil.getColumnIndexOrThrow(_cursor, "auditTime");
      final int _cursorIndexOfRebutType = CursorUtil.getColumnIndexOrThrow(_cursor, "rebutType");
      final List<TransactionEntity> _result = new ArrayList<TransactionEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TransactionEntity _item;
        final int _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpTransactionNo = _cursor.getString(_cursorIndexOfTransactionNo);
        final String _tmpTransactionTitle = _cursor.getString(_cursorIndexOfTransactionTitle);
        final String _tmpTransactionMeta = _cursor.isNull(_cursorIndexOfTransactionMeta) ? null : _cursor.getString(_cursorIndexOfTransactionMeta);
        final TransactionType _tmpTransactionType = __converters.intToTransactionType(_cursor.getInt(_cursorIndexOfTransactionType));
        final long _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        final long _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        final String _tmpPolicyHolderName = _cursor.getString(_cursorIndexOfPolicyHolderName);
        final String _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final UploadState _tmpUploadState = __converters.intToUploadState(_cursor.getInt(_cursorIndexOfUploadState));
        final AuditState _tmpAuditState = __converters.intToAuditState(_cursor.getInt(_cursorIndexOfAuditState));
        final long _tmpAuditTime = _cursor.getLong(_cursorIndexOfAuditTime);
        final RebutType _tmpRebutType = _cursor.isNull(_cursorIndexOfRebutType) ? null : __converters.intToRebutState(_cursor.getInt(_cursorIndexOfRebutType));
        _item = new TransactionEntity(_tmpId,_tmpTransactionNo,_tmpTransactionTitle,_tmpTransactionMeta,_tmpTransactionType,_tmpCreateTime,_tmpUpdateTime,_tmpPolicyHolderName,_tmpUserId,_tmpUploadState,_tmpAuditState,_tmpAuditTime,_tmpRebutType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public PagingSource<Integer, TransactionEntity> queryRebutListByTime(final String userId) {
    final String _sql = "SELECT * FROM transaction_info WHERE userId = ? AND transactionType = ? ORDER BY createTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, TransactionType.REBUT.getCode());
    return new LimitOffsetPagingSource<TransactionEntity>(_statement) {
      @Override
      protected List<TransactionEntity> convertRows(final Cursor cursor) {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        final int _cursorIndexOfTransactionNo = CursorUtil.getColumnIndexOrThrow(cursor, "transactionNo");
        final int _cursorIndexOfTransactionTitle = CursorUtil.getColumnIndexOrThrow(cursor, "transactionTitle");
        final int _cursorIndexOfTransactionMeta = CursorUtil.getColumnIndexOrThrow(cursor, "transactionMeta");
        final int _cursorIndexOfTransactionType = CursorUtil.getColumnIndexOrThrow(cursor, "transactionType");
        final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(cursor, "createTime");
        final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(cursor, "updateTime");
        final int _cursorIndexOfPolicyHolderName = CursorUtil.getColumnIndexOrThrow(cursor, "policyHolderName");
        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
        final int _cursorIndexOfUploadState = CursorUtil.getColumnIndexOrThrow(cursor, "uploadState");
        final int _cursorIndexOfAuditState = CursorUtil.getColumnIndexOrThrow(cursor, "auditState");
        final int _cursorIndexOfAuditTime = CursorUtil.getColumnIndexOrThrow(cursor, "auditTime");
        final int _cursorIndexOfRebutType = CursorUtil.getColumnIndexOrThrow(cursor, "rebutType");
        final List<TransactionEntity> _result = new ArrayList<TransactionEntity>(cursor.getCount());
        while (cursor.moveToNext()) {
          final TransactionEntity _item;
          final int _tmpId = cursor.getInt(_cursorIndexOfId);
          final String _tmpTransactionNo = cursor.getString(_cursorIndexOfTransactionNo);
          final String _tmpTransactionTitle = cursor.getString(_cursorIndexOfTransactionTitle);
          final String _tmpTransactionMeta = cursor.isNull(_cursorIndexOfTransactionMeta) ? null : cursor.getString(_cursorIndexOfTransactionMeta);
          final TransactionType _tmpTransactionType = __converters.intToTransactionType(cursor.getInt(_cursorIndexOfTransactionType));
          final long _tmpCreateTime = cursor.getLong(_cursorIndexOfCreateTime);
          final long _tmpUpdateTime = cursor.getLong(_cursorIndexOfUpdateTime);
          final String _tmpPolicyHolderName = cursor.getString(_cursorIndexOfPolicyHolderName);
          final String _tmpUserId = cursor.getString(_cursorIndexOfUserId);
          final UploadState _tmpUploadState = __converters.intToUploadState(cursor.getInt(_cursorIndexOfUploadState));
          final AuditState _tmpAuditState = __converters.intToAuditState(cursor.getInt(_cursorIndexOfAuditState));
          final long _tmpAuditTime = cursor.getLong(_cursorIndexOfAuditTime);
          final RebutType _tmpRebutType = cursor.isNull(_cursorIndexOfRebutType) ? null : __converters.intToRebutState(cursor.getInt(_cursorIndexOfRebutType));
          _item = new TransactionEntity(_tmpId,_tmpTransactionNo,_tmpTransactionTitle,_tmpTransactionMeta,_tmpTransactionType,_tmpCreateTime,_tmpUpdateTime,_tmpPolicyHolderName,_tmpUserId,_tmpUploadState,_tmpAuditState,_tmpAuditTime,_tmpRebutType);
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  @Override
  public Object queryToDoList(final String userId, final Continuation<? super List<TransactionAndFile>> continuation) {
    final String _sql = "SELECT * FROM transaction_info WHERE userId = ? AND transactionType = ? ORDER BY createTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, TransactionType.TODO.getCode());
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<TransactionAndFile>>() {
      @Override
      public List<TransactionAndFile> call() throws Exception {
        __db.beginTransaction();
        try {
          // maySync true lets DBUtil copy into memory a cursor whose rows do not fit one window.
          // The two passes below then walk a stable set of rows.
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTransactionNo = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionNo");
            final int _cursorIndexOfTransactionTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionTitle");
            final int _cursorIndexOfTransactionMeta = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionMeta");
            final int _cursorIndexOfTransactionType = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionType");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
            final int _cursorIndexOfPolicyHolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "policyHolderName");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfUploadState = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadState");
            final int _cursorIndexOfAuditState = CursorUtil.getColumnIndexOrThrow(_cursor, "auditState");
            final int _cursorIndexOfAuditTime = CursorUtil.getColumnIndexOrThrow(_cursor, "auditTime");
            final int _cursorIndexOfRebutType = CursorUtil.getColumnIndexOrThrow(_cursor, "rebutType");
            // Keys are the transaction ids, each first mapped to null. The fetch below replaces a
            // key's null with its file row, so a transaction without a file keeps null.
            final LongSparseArray<TransactionFileEntity> _collectionFile = new LongSparseArray<TransactionFileEntity>();
            while (_cursor.moveToNext()) {
              // The id is read as a long because LongSparseArray keys are longs, while the entity
              // stores its id as an int.
              final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
              _collectionFile.put(_tmpKey, null);
            }
            // Rewinds to before the first row. Without it, the second loop's first moveToNext
            // would find the cursor already past the end and return an empty list.
            _cursor.moveToPosition(-1);
            __fetchRelationshiptransactionFileAscomDrararaSdkDataDatabaseEntityTransactionFileEntity(_collectionFile);
            final List<TransactionAndFile> _result = new ArrayList<TransactionAndFile>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final TransactionAndFile _item;
              final int _tmpId = _cursor.getInt(_cursorIndexOfId);
              final String _tmpTransactionNo = _cursor.getString(_cursorIndexOfTransactionNo);
              final String _tmpTransactionTitle = _cursor.getString(_cursorIndexOfTransactionTitle);
              final String _tmpTransactionMeta = _cursor.isNull(_cursorIndexOfTransactionMeta) ? null : _cursor.getString(_cursorIndexOfTransactionMeta);
              final TransactionType _tmpTransactionType = __converters.intToTransactionType(_cursor.getInt(_cursorIndexOfTransactionType));
              final long _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
              final long _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
              final String _tmpPolicyHolderName = _cursor.getString(_cursorIndexOfPolicyHolderName);
              final String _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
              final UploadState _tmpUploadState = __converters.intToUploadState(_cursor.getInt(_cursorIndexOfUploadState));
              final AuditState _tmpAuditState = __converters.intToAuditState(_cursor.getInt(_cursorIndexOfAuditState));
              final long _tmpAuditTime = _cursor.getLong(_cursorIndexOfAuditTime);
              final RebutType _tmpRebutType = _cursor.isNull(_cursorIndexOfRebutType) ? null : __converters.intToRebutState(_cursor.getInt(_cursorIndexOfRebutType));
              final TransactionEntity _tmpTransaction = new TransactionEntity(_tmpId,_tmpTransactionNo,_tmpTransactionTitle,_tmpTransactionMeta,_tmpTransactionType,_tmpCreateTime,_tmpUpdateTime,_tmpPolicyHolderName,_tmpUserId,_tmpUploadState,_tmpAuditState,_tmpAuditTime,_tmpRebutType);
              final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
              // get returns null for an id that got no file row. TransactionAndFile receives that
              // null unchanged.
              final TransactionFileEntity _tmpFile = _collectionFile.get(_tmpKey_1);
              _item = new TransactionAndFile(_tmpTransaction,_tmpFile);
              _result.add(_item);
            }
            // Marked successful only after every row is mapped. An exception before this point
            // ends the transaction unsuccessfully, and since it only reads, nothing is undone.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        } finally {
          // Ends the transaction after the inner finally has already closed the cursor and
          // released the query, so both are freed before the transaction closes.
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public PagingSource<Integer, TransactionAndFile> queryToDoListByTime(final String userId) {
    final String _sql = "SELECT * FROM transaction_info WHERE userId = ? AND transactionType = ? ORDER BY createTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, TransactionType.TODO.getCode());
    return new LimitOffsetPagingSource<TransactionAndFile>(_statement) {
      @Override
      protected List<TransactionAndFile> convertRows(final Cursor cursor) {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        final int _cursorIndexOfTransactionNo = CursorUtil.getColumnIndexOrThrow(cursor, "transactionNo");
        final int _cursorIndexOfTransactionTitle = CursorUtil.getColumnIndexOrThrow(cursor, "transactionTitle");
        final int _cursorIndexOfTransactionMeta = CursorUtil.getColumnIndexOrThrow(cursor, "transactionMeta");
        final int _cursorIndexOfTransactionType = CursorUtil.getColumnIndexOrThrow(cursor, "transactionType");
        final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(cursor, "createTime");
        final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(cursor, "updateTime");
        final int _cursorIndexOfPolicyHolderName = CursorUtil.getColumnIndexOrThrow(cursor, "policyHolderName");
        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
        final int _cursorIndexOfUploadState = CursorUtil.getColumnIndexOrThrow(cursor, "uploadState");
        final int _cursorIndexOfAuditState = CursorUtil.getColumnIndexOrThrow(cursor, "auditState");
        final int _cursorIndexOfAuditTime = CursorUtil.getColumnIndexOrThrow(cursor, "auditTime");
        final int _cursorIndexOfRebutType = CursorUtil.getColumnIndexOrThrow(cursor, "rebutType");
        final LongSparseArray<TransactionFileEntity> _collectionFile = new LongSparseArray<TransactionFileEntity>();
        while (cursor.moveToNext()) {
          final long _tmpKey = cursor.getLong(_cursorIndexOfId);
          _collectionFile.put(_tmpKey, null);
        }
        // Rewinds the page cursor, so the mapping loop below starts again at the page's first row.
        cursor.moveToPosition(-1);
        __fetchRelationshiptransactionFileAscomDrararaSdkDataDatabaseEntityTransactionFileEntity(_collectionFile);
        final List<TransactionAndFile> _result = new ArrayList<TransactionAndFile>(cursor.getCount());
        while (cursor.moveToNext()) {
          final TransactionAndFile _item;
          final int _tmpId = cursor.getInt(_cursorIndexOfId);
          final String _tmpTransactionNo = cursor.getString(_cursorIndexOfTransactionNo);
          final String _tmpTransactionTitle = cursor.getString(_cursorIndexOfTransactionTitle);
          final String _tmpTransactionMeta = cursor.isNull(_cursorIndexOfTransactionMeta) ? null : cursor.getString(_cursorIndexOfTransactionMeta);
          final TransactionType _tmpTransactionType = __converters.intToTransactionType(cursor.getInt(_cursorIndexOfTransactionType));
          final long _tmpCreateTime = cursor.getLong(_cursorIndexOfCreateTime);
          final long _tmpUpdateTime = cursor.getLong(_cursorIndexOfUpdateTime);
          final String _tmpPolicyHolderName = cursor.getString(_cursorIndexOfPolicyHolderName);
          final String _tmpUserId = cursor.getString(_cursorIndexOfUserId);
          final UploadState _tmpUploadState = __converters.intToUploadState(cursor.getInt(_cursorIndexOfUploadState));
          final AuditState _tmpAuditState = __converters.intToAuditState(cursor.getInt(_cursorIndexOfAuditState));
          final long _tmpAuditTime = cursor.getLong(_cursorIndexOfAuditTime);
          final RebutType _tmpRebutType = cursor.isNull(_cursorIndexOfRebutType) ? null : __converters.intToRebutState(cursor.getInt(_cursorIndexOfRebutType));
          final TransactionEntity _tmpTransaction = new TransactionEntity(_tmpId,_tmpTransactionNo,_tmpTransactionTitle,_tmpTransactionMeta,_tmpTransactionType,_tmpCreateTime,_tmpUpdateTime,_tmpPolicyHolderName,_tmpUserId,_tmpUploadState,_tmpAuditState,_tmpAuditTime,_tmpRebutType);
          final long _tmpKey_1 = cursor.getLong(_cursorIndexOfId);
          final TransactionFileEntity _tmpFile = _collectionFile.get(_tmpKey_1);
          _item = new TransactionAndFile(_tmpTransaction,_tmpFile);
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  @Override
  public Object queryTransactionNoById(final int transactionId, final Continuation<? super String> continuation) {
    final String _sql = "SELECT transactionNo FROM transaction_info WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, transactionId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<String>() {
      @Override
      public String call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final String _result;
          if (_cursor.moveToFirst()) {
            // transactionNo is declared NOT NULL, but the read still checks isNull, so a NULL cell
            // gives null instead of an exception.
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getString(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object queryTransactionIdByTransactionNo(final String userId, final String transactionNo, final Continuation<? super Integer> continuation) {
    final String _sql = "SELECT id FROM transaction_info WHERE userId = ? AND transactionNo = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (transactionNo == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, transactionNo);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getInt(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object queryToDoTransactionAndFileById(final int transactionId, final Continuation<? super TransactionAndFile> continuation) {
    final String _sql = "SELECT * FROM transaction_info WHERE id = ? AND transactionType = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, transactionId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, TransactionType.TODO.getCode());
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<TransactionAndFile>() {
      @Override
      public TransactionAndFile call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTransactionNo = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionNo");
            final int _cursorIndexOfTransactionTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionTitle");
            final int _cursorIndexOfTransactionMeta = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionMeta");
            final int _cursorIndexOfTransactionType = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionType");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
            final int _cursorIndexOfPolicyHolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "policyHolderName");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfUploadState = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadState");
            final int _cursorIndexOfAuditState = CursorUtil.getColumnIndexOrThrow(_cursor, "auditState");
            final int _cursorIndexOfAuditTime = CursorUtil.getColumnIndexOrThrow(_cursor, "auditTime");
            final int _cursorIndexOfRebutType = CursorUtil.getColumnIndexOrThrow(_cursor, "rebutType");
            final LongSparseArray<TransactionFileEntity> _collectionFile = new LongSparseArray<TransactionFileEntity>();
            // id is the primary key, so this loop runs at most once and the map ends up with zero
            // or one key.
            while (_cursor.moveToNext()) {
              final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
              _collectionFile.put(_tmpKey, null);
            }
            _cursor.moveToPosition(-1);
            __fetchRelationshiptransactionFileAscomDrararaSdkDataDatabaseEntityTransactionFileEntity(_collectionFile);
            final TransactionAndFile _result;
            // With at most one row, moveToFirst either lands on it or reports an empty result,
            // which becomes null.
            if (_cursor.moveToFirst()) {
              final int _tmpId = _cursor.getInt(_cursorIndexOfId);
              final String _tmpTransactionNo = _cursor.getString(_cursorIndexOfTransactionNo);
              final String _tmpTransactionTitle = _cursor.getString(_cursorIndexOfTransactionTitle);
              final String _tmpTransactionMeta = _cursor.isNull(_cursorIndexOfTransactionMeta) ? null : _cursor.getString(_cursorIndexOfTransactionMeta);
              final TransactionType _tmpTransactionType = __converters.intToTransactionType(_cursor.getInt(_cursorIndexOfTransactionType));
              final long _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
              final long _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
              final String _tmpPolicyHolderName = _cursor.getString(_cursorIndexOfPolicyHolderName);
              final String _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
              final UploadState _tmpUploadState = __converters.intToUploadState(_cursor.getInt(_cursorIndexOfUploadState));
              final AuditState _tmpAuditState = __converters.intToAuditState(_cursor.getInt(_cursorIndexOfAuditState));
              final long _tmpAuditTime = _cursor.getLong(_cursorIndexOfAuditTime);
              final RebutType _tmpRebutType = _cursor.isNull(_cursorIndexOfRebutType) ? null : __converters.intToRebutState(_cursor.getInt(_cursorIndexOfRebutType));
              final TransactionEntity _tmpTransaction = new TransactionEntity(_tmpId,_tmpTransactionNo,_tmpTransactionTitle,_tmpTransactionMeta,_tmpTransactionType,_tmpCreateTime,_tmpUpdateTime,_tmpPolicyHolderName,_tmpUserId,_tmpUploadState,_tmpAuditState,_tmpAuditTime,_tmpRebutType);
              final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
              final TransactionFileEntity _tmpFile = _collectionFile.get(_tmpKey_1);
              _result = new TransactionAndFile(_tmpTransaction,_tmpFile);
            } else {
              _result = null;
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object queryTransactionById(final int transactionId, final Continuation<? super TransactionEntity> continuation) {
    final String _sql = "SELECT * FROM transaction_info WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, transactionId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<TransactionEntity>() {
      @Override
      public TransactionEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTransactionNo = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionNo");
          final int _cursorIndexOfTransactionTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionTitle");
          final int _cursorIndexOfTransactionMeta = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionMeta");
          final int _cursorIndexOfTransactionType = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionType");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfPolicyHolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "policyHolderName");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfUploadState = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadState");
          final int _cursorIndexOfAuditState = CursorUtil.getColumnIndexOrThrow(_cursor, "auditState");
          final int _cursorIndexOfAuditTime = CursorUtil.getColumnIndexOrThrow(_cursor, "auditTime");
          final int _cursorIndexOfRebutType = CursorUtil.getColumnIndexOrThrow(_cursor, "rebutType");
          final TransactionEntity _result;
          if (_cursor.moveToFirst()) {
            final int _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpTransactionNo = _cursor.getString(_cursorIndexOfTransactionNo);
            final String _tmpTransactionTitle = _cursor.getString(_cursorIndexOfTransactionTitle);
            final String _tmpTransactionMeta = _cursor.isNull(_cursorIndexOfTransactionMeta) ? null : _cursor.getString(_cursorIndexOfTransactionMeta);
            final TransactionType _tmpTransactionType = __converters.intToTransactionType(_cursor.getInt(_cursorIndexOfTransactionType));
            final long _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            final long _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            final String _tmpPolicyHolderName = _cursor.getString(_cursorIndexOfPolicyHolderName);
            final String _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final UploadState _tmpUploadState = __converters.intToUploadState(_cursor.getInt(_cursorIndexOfUploadState));
            final AuditState _tmpAuditState = __converters.intToAuditState(_cursor.getInt(_cursorIndexOfAuditState));
            final long _tmpAuditTime = _cursor.getLong(_cursorIndexOfAuditTime);
            final RebutType _tmpRebutType = _cursor.isNull(_cursorIndexOfRebutType) ? null : __converters.intToRebutState(_cursor.getInt(_cursorIndexOfRebutType));
            _result = new TransactionEntity(_tmpId,_tmpTransactionNo,_tmpTransactionTitle,_tmpTransactionMeta,_tmpTransactionType,_tmpCreateTime,_tmpUpdateTime,_tmpPolicyHolderName,_tmpUserId,_tmpUploadState,_tmpAuditState,_tmpAuditTime,_tmpRebutType);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public LiveData<TransactionAndFile> observeTransactionById(final int transactionId) {
    final String _sql = "SELECT * FROM transaction_info WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, transactionId);
    // Both tables are watched, because a change to the file row alone must also refresh the pair.
    return __db.getInvalidationTracker().createLiveData(new String[] {"transaction_file", "transaction_info"}, false, new Callable<TransactionAndFile>() {
      @Override
      public TransactionAndFile call() throws Exception {
        // maySync true, as in the transactional reads, lets a large cursor be copied so it can be
        // walked twice.
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTransactionNo = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionNo");
          final int _cursorIndexOfTransactionTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionTitle");
          final int _cursorIndexOfTransactionMeta = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionMeta");
          final int _cursorIndexOfTransactionType = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionType");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfPolicyHolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "policyHolderName");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfUploadState = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadState");
          final int _cursorIndexOfAuditState = CursorUtil.getColumnIndexOrThrow(_cursor, "auditState");
          final int _cursorIndexOfAuditTime = CursorUtil.getColumnIndexOrThrow(_cursor, "auditTime");
          final int _cursorIndexOfRebutType = CursorUtil.getColumnIndexOrThrow(_cursor, "rebutType");
          final LongSparseArray<TransactionFileEntity> _collectionFile = new LongSparseArray<TransactionFileEntity>();
          while (_cursor.moveToNext()) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
            _collectionFile.put(_tmpKey, null);
          }
          _cursor.moveToPosition(-1);
          __fetchRelationshiptransactionFileAscomDrararaSdkDataDatabaseEntityTransactionFileEntity(_collectionFile);
          final TransactionAndFile _result;
          if (_cursor.moveToFirst()) {
            final int _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpTransactionNo = _cursor.getString(_cursorIndexOfTransactionNo);
            final String _tmpTransactionTitle = _cursor.getString(_cursorIndexOfTransactionTitle);
            final String _tmpTransactionMeta = _cursor.isNull(_cursorIndexOfTransactionMeta) ? null : _cursor.getString(_cursorIndexOfTransactionMeta);
            final TransactionType _tmpTransactionType = __converters.intToTransactionType(_cursor.getInt(_cursorIndexOfTransactionType));
            final long _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            final long _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            final String _tmpPolicyHolderName = _cursor.getString(_cursorIndexOfPolicyHolderName);
            final String _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final UploadState _tmpUploadState = __converters.intToUploadState(_cursor.getInt(_cursorIndexOfUploadState));
            final AuditState _tmpAuditState = __converters.intToAuditState(_cursor.getInt(_cursorIndexOfAuditState));
            final long _tmpAuditTime = _cursor.getLong(_cursorIndexOfAuditTime);
            final RebutType _tmpRebutType = _cursor.isNull(_cursorIndexOfRebutType) ? null : __converters.intToRebutState(_cursor.getInt(_cursorIndexOfRebutType));
            final TransactionEntity _tmpTransaction = new TransactionEntity(_tmpId,_tmpTransactionNo,_tmpTransactionTitle,_tmpTransactionMeta,_tmpTransactionType,_tmpCreateTime,_tmpUpdateTime,_tmpPolicyHolderName,_tmpUserId,_tmpUploadState,_tmpAuditState,_tmpAuditTime,_tmpRebutType);
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
            final TransactionFileEntity _tmpFile = _collectionFile.get(_tmpKey_1);
            _result = new TransactionAndFile(_tmpTransaction,_tmpFile);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed after each run. The statement stays bound for the next
          // rerun.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement is released only when the callable is finalized, because the LiveData may
        // run the same callable many times.
        _statement.release();
      }
    });
  }

  @Override
  public Object queryTransactionDataByTransactionNo(final String userId, final String transactionNo, final Continuation<? super TransactionAndFile> continuation) {
    final String _sql = "SELECT * FROM transaction_info WHERE userId = ? AND transactionNo = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (transactionNo == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, transactionNo);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<TransactionAndFile>() {
      @Override
      public TransactionAndFile call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTransactionNo = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionNo");
            final int _cursorIndexOfTransactionTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionTitle");
            final int _cursorIndexOfTransactionMeta = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionMeta");
            final int _cursorIndexOfTransactionType = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionType");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
            final int _cursorIndexOfPolicyHolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "policyHolderName");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfUploadState = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadState");
            final int _cursorIndexOfAuditState = CursorUtil.getColumnIndexOrThrow(_cursor, "auditState");
            final int _cursorIndexOfAuditTime = CursorUtil.getColumnIndexOrThrow(_cursor, "auditTime");
            final int _cursorIndexOfRebutType = CursorUtil.getColumnIndexOrThrow(_cursor, "rebutType");
            final LongSparseArray<TransactionFileEntity> _collectionFile = new LongSparseArray<TransactionFileEntity>();
            while (_cursor.moveToNext()) {
              final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
              _collectionFile.put(_tmpKey, null);
            }
            _cursor.moveToPosition(-1);
            __fetchRelationshiptransactionFileAscomDrararaSdkDataDatabaseEntityTransactionFileEntity(_collectionFile);
            final TransactionAndFile _result;
            if (_cursor.moveToFirst()) {
              final int _tmpId = _cursor.getInt(_cursorIndexOfId);
              final String _tmpTransactionNo = _cursor.getString(_cursorIndexOfTransactionNo);
              final String _tmpTransactionTitle = _cursor.getString(_cursorIndexOfTransactionTitle);
              final String _tmpTransactionMeta = _cursor.isNull(_cursorIndexOfTransactionMeta) ? null : _cursor.getString(_cursorIndexOfTransactionMeta);
              final TransactionType _tmpTransactionType = __converters.intToTransactionType(_cursor.getInt(_cursorIndexOfTransactionType));
              final long _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
              final long _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
              final String _tmpPolicyHolderName = _cursor.getString(_cursorIndexOfPolicyHolderName);
              final String _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
              final UploadState _tmpUploadState = __converters.intToUploadState(_cursor.getInt(_cursorIndexOfUploadState));
              final AuditState _tmpAuditState = __converters.intToAuditState(_cursor.getInt(_cursorIndexOfAuditState));
              final long _tmpAuditTime = _cursor.getLong(_cursorIndexOfAuditTime);
              final RebutType _tmpRebutType = _cursor.isNull(_cursorIndexOfRebutType) ? null : __converters.intToRebutState(_cursor.getInt(_cursorIndexOfRebutType));
              final TransactionEntity _tmpTransaction = new TransactionEntity(_tmpId,_tmpTransactionNo,_tmpTransactionTitle,_tmpTransactionMeta,_tmpTransactionType,_tmpCreateTime,_tmpUpdateTime,_tmpPolicyHolderName,_tmpUserId,_tmpUploadState,_tmpAuditState,_tmpAuditTime,_tmpRebutType);
              final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
              final TransactionFileEntity _tmpFile = _collectionFile.get(_tmpKey_1);
              _result = new TransactionAndFile(_tmpTransaction,_tmpFile);
            } else {
              _result = null;
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object updateTransactionMetaById(final int transactionId, final String meta, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTransactionMetaById.acquire();
        int _argIndex = 1;
        if (meta == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, meta);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, transactionId);
        __db.beginTransaction();
        try {
          // The count of affected rows is discarded, so an id with no row finishes without any
          // error.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateTransactionMetaById.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object updateTransactionUploadStateById(final int transactionId, final UploadState state, final long updateTime, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTransactionUploadStateById.acquire();
        int _argIndex = 1;
        // Indexes 1 to 3 follow the placeholders in the SQL: state, then time, then the id in the
        // WHERE clause.
        _stmt.bindLong(_argIndex, __converters.uploadStateToInt(state));
        _argIndex = 2;
        _stmt.bindLong(_argIndex, updateTime);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, transactionId);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateTransactionUploadStateById.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object insertTransaction(final TransactionEntity transaction, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfTransactionEntity.insert(transaction);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertTransactions(final List<TransactionEntity> transactions, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfTransactionEntity.insert(transactions);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object updateTransaction(final TransactionEntity transaction, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfTransactionEntity.handle(transaction);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteTransaction(final List<TransactionEntity> transactions, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfTransactionEntity.handleMultiple(transactions);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteTransactionById(final int transactionId, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTransactionById.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, transactionId);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteTransactionById.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteTransactionByType(final String userId, final int type, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTransactionByType.acquire();
        int _argIndex = 1;
        if (userId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, type);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteTransactionByType.release(_stmt);
        }
      }
    }, continuation);
  }

  // Fills each key of _map with the transaction_file row whose transactionId equals it. Callers
  // first put every key with a null value. Keys with no file row stay null, and when several file
  // rows share one transactionId, the last one the cursor reads wins, because put overwrites.
  private void __fetchRelationshiptransactionFileAscomDrararaSdkDataDatabaseEntityTransactionFileEntity(
      final LongSparseArray<TransactionFileEntity> _map) {
    // With no ids there is nothing to fetch, and returning here also avoids building an empty IN
    // () clause.
    if (_map.isEmpty()) {
      return;
    }
    // SQLite caps the number of bound parameters per statement, so a larger map is split into
    // chunks no bigger than that cap. Each chunk is handled by the single-query branch below. For
    // example, with a cap of 999 and 2,500 keys the chunks hold 999, 999 and 502.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      LongSparseArray<TransactionFileEntity> _tmpInnerMap = new LongSparseArray<TransactionFileEntity>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshiptransactionFileAscomDrararaSdkDataDatabaseEntityTransactionFileEntity(_tmpInnerMap);
          // Copies the chunk's filled values back into the caller's map. The keys are the same
          // ones, so only their values change.
          _map.putAll(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<TransactionFileEntity>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Handles the final partial chunk, which never reached the cap inside the loop.
      if (_tmpIndex > 0) {
        __fetchRelationshiptransactionFileAscomDrararaSdkDataDatabaseEntityTransactionFileEntity(_tmpInnerMap);
        _map.putAll(_tmpInnerMap);
      }
      return;
    }
    // Builds "... IN (?,?,…)" with one placeholder per key. For three ids, appendPlaceholders
    // writes three comma-separated question marks.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `id`,`transactionId`,`fileName`,`videoThumbnail`,`fileType`,`videoStartTime`,`videoLength`,`videoSize`,`path`,`tipsPath`,`uploadedProgress`,`uploadId`,`md5` FROM `transaction_file` WHERE `transactionId` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count is just the number of ids, since the query has no other placeholders.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds keys in the map's own order, from index 1 upward. Order does not matter for IN, but
    // each key gets exactly one slot.
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // getColumnIndex returns -1 instead of throwing. In that case the method returns with every
      // value still null.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "transactionId");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionId");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfVideoThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "videoThumbnail");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
      final int _cursorIndexOfVideoStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "videoStartTime");
      final int _cursorIndexOfVideoLength = CursorUtil.getColumnIndexOrThrow(_cursor, "videoLength");
      final int _cursorIndexOfVideoSize = CursorUtil.getColumnIndexOrThrow(_cursor, "videoSize");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfTipsPath = CursorUtil.getColumnIndexOrThrow(_cursor, "tipsPath");
      final int _cursorIndexOfUploadedProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadedProgress");
      final int _cursorIndexOfUploadId = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadId");
      final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
      while (_cursor.moveToNext()) {
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        // Only requested keys are filled. A row's key is always one of the bound ids here, and the
        // check keeps the map from gaining new keys.
        if (_map.containsKey(_tmpKey)) {
          // The text columns go through isNull and fileType goes back through Converters.
          // uploadedProgress is read as a float from a REAL column.
          final TransactionFileEntity _item_1 = new TransactionFileEntity(_cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId), _cursor.getInt(_cursorIndexOfTransactionId), _cursor.isNull(_cursorIndexOfFileName) ? null : _cursor.getString(_cursorIndexOfFileName), _cursor.isNull(_cursorIndexOfVideoThumbnail) ? null : _cursor.getString(_cursorIndexOfVideoThumbnail), __converters.intToTransactionFileType(_cursor.getInt(_cursorIndexOfFileType)), _cursor.getLong(_cursorIndexOfVideoStartTime), _cursor.getLong(_cursorIndexOfVideoLength), _cursor.getLong(_cursorIndexOfVideoSize), _cursor.isNull(_cursorIndexOfPath) ? null : _cursor.getString(_cursorIndexOfPath), _cursor.isNull(_cursorIndexOfTipsPath) ? null : _cursor.getString(_cursorIndexOfTipsPath), _cursor.getFloat(_cursorIndexOfUploadedProgress), _cursor.isNull(_cursorIndexOfUploadId) ? null : _cursor.getString(_cursorIndexOfUploadId), _cursor.isNull(_cursorIndexOfMd5) ? null : _cursor.getString(_cursorIndexOfMd5));
          _map.put(_tmpKey, _item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * A page source over a query, read LIMIT/OFFSET at a time on Room's query executor inside a
   * transaction; it invalidates itself when transaction_info or transaction_file change.
   */
  private abstract class LimitOffsetPagingSource<T> extends PagingSource<Integer, T> {
    /**
     * The bound source query. Its SQL is wrapped as a subquery for each count and page query and
     * its arguments are copied in, so this object is read on every load and never rebound.
     */
    private final RoomSQLiteQuery sourceQuery;

    /**
     * A write to either table invalidates this source, which makes Paging build a new one and
     * reload from getRefreshKey. Both tables are watched even for projections that read only
     * transaction_info.
     */
    private final InvalidationTracker.Observer observer = new InvalidationTracker.Observer(new String[] {"transaction_info", "transaction_file"}) {
      @Override
      public void onInvalidated(Set<String> tables) {
        invalidate();
      }
    };

    LimitOffsetPagingSource(RoomSQLiteQuery sourceQuery) {
      this.sourceQuery = sourceQuery;
      // Registered as a weak observer, so the tracker alone does not keep a discarded source
      // alive.
      __db.getInvalidationTracker().addWeakObserver(observer);
    }

    /**
     * Maps one page cursor to items. It runs inside the load's transaction, so it may issue
     * further queries that share the page's snapshot.
     */
    protected abstract List<T> convertRows(Cursor cursor);

    @Override
    public Integer getRefreshKey(PagingState<Integer, T> state) {
      final Integer anchor = state.getAnchorPosition();
      return anchor == null ? null : Math.max(0, anchor - state.getConfig().initialLoadSize / 2);
    }

    @Override
    public Object load(final LoadParams<Integer> params, Continuation<? super LoadResult<Integer, T>> continuation) {
      // The true flag selects the transaction executor, matching the explicit transaction opened
      // below.
      return CoroutinesRoom.execute(__db, true, DBUtil.createCancellationSignal(), new Callable<LoadResult<Integer, T>>() {
        @Override
        public LoadResult<Integer, T> call() throws Exception {
          // A null key marks the first load, which starts at offset 0.
          final int key = params.getKey() == null ? 0 : params.getKey();
          final boolean prepend = params instanceof LoadParams.Prepend;
          // A prepend loads the rows just before key and never goes past offset 0. Key 30 with
          // load size 20 reads offset 10, limit 20, while key 10 reads offset 0, limit 10. Append
          // and refresh read load-size rows starting at key.
          final int limit = prepend ? Math.min(key, params.getLoadSize()) : params.getLoadSize();
          final int offset = prepend ? key - limit : key;
          final int argCount = sourceQuery.getArgCount();
          // The count and the page are read in one transaction, so the total and the slice agree
          // even when another writer commits between them.
          __db.beginTransaction();
          try {
            // Counts the whole filtered result by wrapping the source SQL. The count is used only
            // for the next key and the items-after figure.
            final RoomSQLiteQuery _countQuery = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM ( " + sourceQuery.getSql() + " )", argCount);
            _countQuery.copyArgumentsFrom(sourceQuery);
            final Cursor _countCursor = DBUtil.query(__db, _countQuery, false, null);
            final int count;
            try {
              // An empty count cursor is treated as zero rows rather than as an error.
              count = _countCursor.moveToFirst() ? _countCursor.getInt(0) : 0;
            } finally {
              _countCursor.close();
              _countQuery.release();
            }
            // The page's LIMIT and OFFSET placeholders come after the source's own, hence indexes
            // argCount+1 and argCount+2. With the two-argument source queries used here, those are
            // 3 and 4.
            final RoomSQLiteQuery _pageQuery = RoomSQLiteQuery.acquire("SELECT * FROM ( " + sourceQuery.getSql() + " ) LIMIT ? OFFSET ?", argCount + 2);
            _pageQuery.copyArgumentsFrom(sourceQuery);
            _pageQuery.bindLong(argCount + 1, limit);
            _pageQuery.bindLong(argCount + 2, offset);
            final Cursor _cursor = DBUtil.query(__db, _pageQuery, false, null);
            final List<T> data;
            try {
              // Mapping happens before the page cursor closes, and inside the transaction, so any
              // relation fetch in convertRows sees the same snapshot.
              data = convertRows(_cursor);
            } finally {
              _cursor.close();
              _pageQuery.release();
            }
            // Marked successful before the result is built. Nothing after this point touches the
            // database.
            __db.setTransactionSuccessful();
            // next is the offset just past this page. Offset 40 with 15 rows gives 55, and with a
            // count of 55 there is then no next key and nothing after.
            final int next = offset + data.size();
            // prevKey is the page's own offset, which a later prepend turns into the rows just
            // before it. Offset 0 has nothing before it, so its prevKey is null. itemsBefore is
            // the offset itself.
            return new LoadResult.Page<Integer, T>(data, offset == 0 ? null : offset,
                next < count ? next : null, offset, Math.max(0, count - next));
          } finally {
            __db.endTransaction();
          }
        }
      }, continuation);
    }
  }

  // Returns an empty list, because this DAO needs no type converter instances from the database:
  // it creates its own Converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
