package com.drarara.sdk.data.database.dao;

import android.database.Cursor;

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
import androidx.sqlite.db.SupportSQLiteStatement;

import com.drarara.sdk.data.converter.Converters;
import com.drarara.sdk.data.database.TransactionAndFile;
import com.drarara.sdk.data.database.entity.TransactionEntity;
import com.drarara.sdk.data.database.entity.UploadedTuple;
import com.drarara.sdk.data.type.TransactionType;
import com.drarara.sdk.upload.type.UploadState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room-backed implementation of TransactionDao over the transaction_info table. Writes run in
 * single-statement transactions; suspending reads run on Room's query executor; the paged lists
 * are limit/offset pages that invalidate when transaction_info or transaction_file change.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TransactionDao_Impl implements TransactionDao {
  private static final String COLUMNS = "`transaction_id`,`transactionNo`,`transactionTitle`,`transactionMeta`,`transactionType`,`createTime`,`updateTime`,`policyHolderName`,`userId`,`uploadState`,`auditState`,`auditTime`,`rebutType`";

  private final RoomDatabase __db;

  private final Converters __converters = new Converters();

  private final TransactionFileDao_Impl __fileDao;

  private final EntityInsertionAdapter<TransactionEntity> __insertionAdapterOfTransactionEntity;

  private final EntityDeletionOrUpdateAdapter<TransactionEntity> __deletionAdapterOfTransactionEntity;

  private final EntityDeletionOrUpdateAdapter<TransactionEntity> __updateAdapterOfTransactionEntity;

  private final SharedSQLiteStatement __preparedStmtOfUpdateTransactionMetaById;

  private final SharedSQLiteStatement __preparedStmtOfUpdateTransactionUploadStateById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteTransactionById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteTransactionByType;

  public TransactionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__fileDao = new TransactionFileDao_Impl(__db);
    this.__insertionAdapterOfTransactionEntity = new EntityInsertionAdapter<TransactionEntity>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 becomes NULL, so SQLite assigns the next key; a known id replaces its row.
        return "INSERT OR REPLACE INTO `transaction_info` (" + COLUMNS + ") VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TransactionEntity value) {
        __bindEntity(stmt, value);
      }
    };
    this.__deletionAdapterOfTransactionEntity = new EntityDeletionOrUpdateAdapter<TransactionEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `transaction_info` WHERE `transaction_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TransactionEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfTransactionEntity = new EntityDeletionOrUpdateAdapter<TransactionEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `transaction_info` SET `transaction_id` = ?,`transactionNo` = ?,`transactionTitle` = ?,`transactionMeta` = ?,`transactionType` = ?,`createTime` = ?,`updateTime` = ?,`policyHolderName` = ?,`userId` = ?,`uploadState` = ?,`auditState` = ?,`auditTime` = ?,`rebutType` = ? WHERE `transaction_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TransactionEntity value) {
        __bindEntity(stmt, value);
        stmt.bindLong(14, value.getId());
      }
    };
    this.__preparedStmtOfUpdateTransactionMetaById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE transaction_info SET transactionMeta = ? WHERE transaction_id = ?";
      }
    };
    this.__preparedStmtOfUpdateTransactionUploadStateById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE transaction_info SET uploadState = ?, updateTime = ? WHERE transaction_id = ?";
      }
    };
    this.__preparedStmtOfDeleteTransactionById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM transaction_info WHERE transaction_id = ?";
      }
    };
    this.__preparedStmtOfDeleteTransactionByType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM transaction_info WHERE userId = ? AND transactionType = ?";
      }
    };
  }

  private void __bindEntity(SupportSQLiteStatement stmt, TransactionEntity value) {
    stmt.bindLong(1, value.getId());
    stmt.bindString(2, value.getTransactionNo());
    stmt.bindString(3, value.getTransactionTitle());
    if (value.getTransactionMeta() == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, value.getTransactionMeta());
    }
    stmt.bindLong(5, __converters.transactionTypeToInt(value.getTransactionType()));
    stmt.bindLong(6, value.getCreateTime());
    stmt.bindLong(7, value.getUpdateTime());
    stmt.bindString(8, value.getPolicyHolderName());
    stmt.bindString(9, value.getUserId());
    stmt.bindLong(10, __converters.uploadStateToInt(value.getUploadState()));
    stmt.bindLong(11, __converters.auditStateToInt(value.getAuditState()));
    stmt.bindLong(12, value.getAuditTime());
    stmt.bindLong(13, __converters.rebutStateToInt(value.getRebutType()));
  }

  private TransactionEntity __entityFrom(Cursor c) {
    final int rebut = CursorUtil.getColumnIndexOrThrow(c, "rebutType");
    final int meta = CursorUtil.getColumnIndexOrThrow(c, "transactionMeta");
    return new TransactionEntity(
        c.getInt(CursorUtil.getColumnIndexOrThrow(c, "transaction_id")),
        c.getString(CursorUtil.getColumnIndexOrThrow(c, "transactionNo")),
        c.getString(CursorUtil.getColumnIndexOrThrow(c, "transactionTitle")),
        c.isNull(meta) ? null : c.getString(meta),
        __converters.intToTransactionType(c.getInt(CursorUtil.getColumnIndexOrThrow(c, "transactionType"))),
        c.getLong(CursorUtil.getColumnIndexOrThrow(c, "createTime")),
        c.getLong(CursorUtil.getColumnIndexOrThrow(c, "updateTime")),
        c.getString(CursorUtil.getColumnIndexOrThrow(c, "policyHolderName")),
        c.getString(CursorUtil.getColumnIndexOrThrow(c, "userId")),
        __converters.intToUploadState(c.getInt(CursorUtil.getColumnIndexOrThrow(c, "uploadState"))),
        __converters.intToAuditState(c.getInt(CursorUtil.getColumnIndexOrThrow(c, "auditState"))),
        c.getLong(CursorUtil.getColumnIndexOrThrow(c, "auditTime")),
        c.isNull(rebut) ? null : __converters.intToRebutState(c.getInt(rebut)));
  }

  private UploadedTuple __tupleFrom(Cursor c) {
    return new UploadedTuple(
        c.getInt(CursorUtil.getColumnIndexOrThrow(c, "transaction_id")),
        c.getString(CursorUtil.getColumnIndexOrThrow(c, "transactionNo")),
        c.getString(CursorUtil.getColumnIndexOrThrow(c, "transactionTitle")),
        __converters.intToTransactionType(c.getInt(CursorUtil.getColumnIndexOrThrow(c, "transactionType"))),
        c.getLong(CursorUtil.getColumnIndexOrThrow(c, "createTime")),
        c.getString(CursorUtil.getColumnIndexOrThrow(c, "policyHolderName")),
        __converters.intToAuditState(c.getInt(CursorUtil.getColumnIndexOrThrow(c, "auditState"))));
  }

  /** the transaction with its file row (null when it has none) */
  private TransactionAndFile __withFile(Cursor c) {
    final TransactionEntity entity = __entityFrom(c);
    return new TransactionAndFile(entity, __fileDao.queryTransactionFileByTransactionId(entity.getId()));
  }

  private interface RowMapper<T> {
    T map(Cursor cursor);
  }

  private static RoomSQLiteQuery __acquire(String sql, Object... args) {
    final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, args.length);
    for (int i = 0; i < args.length; i++) {
      if (args[i] == null) {
        query.bindNull(i + 1);
      } else if (args[i] instanceof String) {
        query.bindString(i + 1, (String) args[i]);
      } else {
        query.bindLong(i + 1, ((Number) args[i]).longValue());
      }
    }
    return query;
  }

  /** reads every row of the query on the calling thread */
  private <T> List<T> __list(RowMapper<T> mapper, String sql, Object... args) {
    final RoomSQLiteQuery query = __acquire(sql, args);
    final Cursor cursor = DBUtil.query(__db, query, false, null);
    try {
      final List<T> result = new ArrayList<T>(cursor.getCount());
      while (cursor.moveToNext()) {
        result.add(mapper.map(cursor));
      }
      return result;
    } finally {
      cursor.close();
      query.release();
    }
  }

  private <T> T __first(RowMapper<T> mapper, String sql, Object... args) {
    final List<T> list = __list(mapper, sql, args);
    return list.isEmpty() ? null : list.get(0);
  }

  /** runs the read on Room's query executor, suspending the caller */
  private <T> Object __suspend(Callable<T> callable, Continuation<? super T> continuation) {
    return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(), callable, continuation);
  }

  private Object __write(final Runnable write, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        __db.beginTransaction();
        try {
          write.run();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  private Object __execute(final SharedSQLiteStatement shared, final Object[] args, Continuation<? super Unit> continuation) {
    return __write(new Runnable() {
      @Override
      public void run() {
        final SupportSQLiteStatement stmt = shared.acquire();
        try {
          for (int i = 0; i < args.length; i++) {
            if (args[i] == null) {
              stmt.bindNull(i + 1);
            } else if (args[i] instanceof String) {
              stmt.bindString(i + 1, (String) args[i]);
            } else {
              stmt.bindLong(i + 1, ((Number) args[i]).longValue());
            }
          }
          stmt.executeUpdateDelete();
        } finally {
          shared.release(stmt);
        }
      }
    }, continuation);
  }

  private final RowMapper<TransactionEntity> __entityMapper = new RowMapper<TransactionEntity>() {
    @Override
    public TransactionEntity map(Cursor cursor) {
      return __entityFrom(cursor);
    }
  };

  private final RowMapper<TransactionAndFile> __withFileMapper = new RowMapper<TransactionAndFile>() {
    @Override
    public TransactionAndFile map(Cursor cursor) {
      return __withFile(cursor);
    }
  };

  private static final String BY_USER_NO = "SELECT * FROM transaction_info WHERE userId = ? AND transactionNo = ?";

  private static final String BY_USER_TYPE = "SELECT * FROM transaction_info WHERE userId = ? AND transactionType = ?";

  @Override
  public Object queryByTransactionNo(final String userId, final String transactionNo, Continuation<? super TransactionEntity> continuation) {
    return __suspend(new Callable<TransactionEntity>() {
      @Override
      public TransactionEntity call() {
        return __first(__entityMapper, BY_USER_NO + " LIMIT 1", userId, transactionNo);
      }
    }, continuation);
  }

  private Callable<List<TransactionEntity>> __byNoAndType(final String userId, final String transactionNo, final TransactionType type) {
    return new Callable<List<TransactionEntity>>() {
      @Override
      public List<TransactionEntity> call() {
        return __list(__entityMapper, BY_USER_NO + " AND transactionType = ?", userId, transactionNo, type.getCode());
      }
    };
  }

  @Override
  public Object queryToDoTransactionByNo(final String userId, final String transactionNo, Continuation<? super TransactionEntity> continuation) {
    return __suspend(new Callable<TransactionEntity>() {
      @Override
      public TransactionEntity call() throws Exception {
        final List<TransactionEntity> list = __byNoAndType(userId, transactionNo, TransactionType.TODO).call();
        return list.isEmpty() ? null : list.get(0);
      }
    }, continuation);
  }

  @Override
  public Object queryRebutTransactionByNo(String userId, String transactionNo, Continuation<? super List<TransactionEntity>> continuation) {
    return __suspend(__byNoAndType(userId, transactionNo, TransactionType.REBUT), continuation);
  }

  @Override
  public Object queryUploadedTransactionByNo(String userId, String transactionNo, Continuation<? super List<TransactionEntity>> continuation) {
    return __suspend(__byNoAndType(userId, transactionNo, TransactionType.UPLOADED), continuation);
  }

  @Override
  public Object queryNotUploadTransactionNoList(final String userId, Continuation<? super List<String>> continuation) {
    return __suspend(new Callable<List<String>>() {
      @Override
      public List<String> call() {
        return __list(new RowMapper<String>() {
          @Override
          public String map(Cursor cursor) {
            return cursor.getString(0);
          }
        }, "SELECT transactionNo FROM transaction_info WHERE userId = ? AND transactionType = ? ORDER BY createTime DESC", userId, TransactionType.TODO.getCode());
      }
    }, continuation);
  }

  @Override
  public PagingSource<Integer, UploadedTuple> queryUploadedListByTime(String userId) {
    return new LimitOffsetSource<UploadedTuple>(new RowMapper<UploadedTuple>() {
      @Override
      public UploadedTuple map(Cursor cursor) {
        return __tupleFrom(cursor);
      }
    }, "SELECT transaction_id, transactionNo, transactionTitle, transactionType, createTime, policyHolderName, auditState FROM transaction_info WHERE userId = ? AND transactionType = ? ORDER BY createTime DESC", userId, TransactionType.UPLOADED.getCode());
  }

  @Override
  public List<TransactionEntity> queryUploadedList(String userId) {
    __db.assertNotSuspendingTransaction();
    return __list(__entityMapper, BY_USER_TYPE, userId, TransactionType.UPLOADED.getCode());
  }

  @Override
  public List<TransactionEntity> queryRebutList(String userId) {
    __db.assertNotSuspendingTransaction();
    return __list(__entityMapper, BY_USER_TYPE, userId, TransactionType.REBUT.getCode());
  }

  @Override
  public PagingSource<Integer, TransactionEntity> queryRebutListByTime(String userId) {
    return new LimitOffsetSource<TransactionEntity>(__entityMapper, BY_USER_TYPE + " ORDER BY createTime DESC", userId, TransactionType.REBUT.getCode());
  }

  @Override
  public Object queryToDoList(final String userId, Continuation<? super List<TransactionAndFile>> continuation) {
    return __suspend(new Callable<List<TransactionAndFile>>() {
      @Override
      public List<TransactionAndFile> call() {
        return __list(__withFileMapper, BY_USER_TYPE + " ORDER BY createTime DESC", userId, TransactionType.TODO.getCode());
      }
    }, continuation);
  }

  @Override
  public PagingSource<Integer, TransactionAndFile> queryToDoListByTime(String userId) {
    return new LimitOffsetSource<TransactionAndFile>(__withFileMapper, BY_USER_TYPE + " ORDER BY createTime DESC", userId, TransactionType.TODO.getCode());
  }

  @Override
  public Object queryTransactionNoById(final int transactionId, Continuation<? super String> continuation) {
    return __suspend(new Callable<String>() {
      @Override
      public String call() {
        final TransactionEntity entity = __first(__entityMapper, "SELECT * FROM transaction_info WHERE transaction_id = ?", transactionId);
        return entity == null ? null : entity.getTransactionNo();
      }
    }, continuation);
  }

  @Override
  public Object queryTransactionIdByTransactionNo(final String userId, final String transactionNo, Continuation<? super Integer> continuation) {
    return __suspend(new Callable<Integer>() {
      @Override
      public Integer call() {
        final TransactionEntity entity = __first(__entityMapper, BY_USER_NO + " LIMIT 1", userId, transactionNo);
        return entity == null ? null : entity.getId();
      }
    }, continuation);
  }

  @Override
  public Object queryToDoTransactionAndFileById(final int transactionId, Continuation<? super TransactionAndFile> continuation) {
    return __suspend(new Callable<TransactionAndFile>() {
      @Override
      public TransactionAndFile call() {
        return __first(__withFileMapper, "SELECT * FROM transaction_info WHERE transaction_id = ? AND transactionType = ?", transactionId, TransactionType.TODO.getCode());
      }
    }, continuation);
  }

  @Override
  public Object queryTransactionById(final int transactionId, Continuation<? super TransactionEntity> continuation) {
    return __suspend(new Callable<TransactionEntity>() {
      @Override
      public TransactionEntity call() {
        return __first(__entityMapper, "SELECT * FROM transaction_info WHERE transaction_id = ?", transactionId);
      }
    }, continuation);
  }

  @Override
  public LiveData<TransactionAndFile> observeTransactionById(final int transactionId) {
    return __db.getInvalidationTracker().createLiveData(new String[] {"transaction_file", "transaction_info"}, false, new Callable<TransactionAndFile>() {
      @Override
      public TransactionAndFile call() {
        return __first(__withFileMapper, "SELECT * FROM transaction_info WHERE transaction_id = ?", transactionId);
      }
    });
  }

  @Override
  public Object queryTransactionDataByTransactionNo(final String userId, final String transactionNo, Continuation<? super TransactionAndFile> continuation) {
    return __suspend(new Callable<TransactionAndFile>() {
      @Override
      public TransactionAndFile call() {
        return __first(__withFileMapper, BY_USER_NO + " LIMIT 1", userId, transactionNo);
      }
    }, continuation);
  }

  @Override
  public Object updateTransactionMetaById(int transactionId, String meta, Continuation<? super Unit> continuation) {
    return __execute(__preparedStmtOfUpdateTransactionMetaById, new Object[] {meta, transactionId}, continuation);
  }

  @Override
  public Object updateTransactionUploadStateById(int transactionId, UploadState state, long updateTime, Continuation<? super Unit> continuation) {
    return __execute(__preparedStmtOfUpdateTransactionUploadStateById, new Object[] {__converters.uploadStateToInt(state), updateTime, transactionId}, continuation);
  }

  @Override
  public Object insertTransaction(final TransactionEntity transaction, Continuation<? super Unit> continuation) {
    return __write(new Runnable() {
      @Override
      public void run() {
        __insertionAdapterOfTransactionEntity.insert(transaction);
      }
    }, continuation);
  }

  @Override
  public Object insertTransactions(final List<TransactionEntity> transactions, Continuation<? super Unit> continuation) {
    return __write(new Runnable() {
      @Override
      public void run() {
        __insertionAdapterOfTransactionEntity.insert(transactions);
      }
    }, continuation);
  }

  @Override
  public Object updateTransaction(final TransactionEntity transaction, Continuation<? super Unit> continuation) {
    return __write(new Runnable() {
      @Override
      public void run() {
        __updateAdapterOfTransactionEntity.handle(transaction);
      }
    }, continuation);
  }

  @Override
  public Object deleteTransaction(final List<TransactionEntity> transactions, Continuation<? super Unit> continuation) {
    return __write(new Runnable() {
      @Override
      public void run() {
        __deletionAdapterOfTransactionEntity.handleMultiple(transactions);
      }
    }, continuation);
  }

  @Override
  public Object deleteTransactionById(int transactionId, Continuation<? super Unit> continuation) {
    return __execute(__preparedStmtOfDeleteTransactionById, new Object[] {transactionId}, continuation);
  }

  @Override
  public Object deleteTransactionByType(String userId, int type, Continuation<? super Unit> continuation) {
    return __execute(__preparedStmtOfDeleteTransactionByType, new Object[] {userId, type}, continuation);
  }

  /**
   * A page source over a query, read LIMIT/OFFSET at a time on Room's query executor; it
   * invalidates itself when transaction_info or transaction_file change.
   */
  private final class LimitOffsetSource<T> extends PagingSource<Integer, T> {
    private final RowMapper<T> mapper;

    private final String sql;

    private final Object[] args;

    private final InvalidationTracker.Observer observer = new InvalidationTracker.Observer(new String[] {"transaction_info", "transaction_file"}) {
      @Override
      public void onInvalidated(Set<String> tables) {
        invalidate();
      }
    };

    LimitOffsetSource(RowMapper<T> mapper, String sql, Object... args) {
      this.mapper = mapper;
      this.sql = sql;
      this.args = args;
      __db.getInvalidationTracker().addWeakObserver(observer);
    }

    @Override
    public Integer getRefreshKey(PagingState<Integer, T> state) {
      final Integer anchor = state.getAnchorPosition();
      return anchor == null ? null : Math.max(0, anchor - state.getConfig().initialLoadSize / 2);
    }

    @Override
    public Object load(final LoadParams<Integer> params, Continuation<? super LoadResult<Integer, T>> continuation) {
      return __suspend(new Callable<LoadResult<Integer, T>>() {
        @Override
        public LoadResult<Integer, T> call() {
          final int offset = params.getKey() == null ? 0 : params.getKey();
          final int limit = params.getLoadSize();
          final Integer count = __first(new RowMapper<Integer>() {
            @Override
            public Integer map(Cursor cursor) {
              return cursor.getInt(0);
            }
          }, "SELECT COUNT(*) FROM (" + sql + ")", args);
          final Object[] pageArgs = Arrays.copyOf(args, args.length + 2);
          pageArgs[args.length] = limit;
          pageArgs[args.length + 1] = offset;
          final List<T> data = __list(mapper, "SELECT * FROM (" + sql + ") LIMIT ? OFFSET ?", pageArgs);
          final int next = offset + data.size();
          return new LoadResult.Page<Integer, T>(data, offset == 0 ? null : Math.max(0, offset - limit),
              next < count ? next : null, offset, Math.max(0, count - next));
        }
      }, continuation);
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
