/*
 * Stores and reads two linked tables through Room: `tips` rows, and `second_tips` rows that point
 * at a tip through `tipId`. The constructor builds one insert adapter and one delete adapter per
 * table, and each write method runs its adapter inside a database transaction as a Kotlin suspend
 * call. `queryTips` is a blocking read of one transaction's tips. `queryTipAndSecondTips` first
 * loads the tips, then fetches all their second tips in batches keyed by tip id, and pairs each
 * tip with its list. A shared `Converters` instance turns `TemplateType` into an int on write and
 * back into a `TemplateType` on read.
 */
package com.drarara.sdk.data.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.collection.LongSparseArray;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.drarara.sdk.data.converter.Converters;
import com.drarara.sdk.data.database.TipAndSecondTip;
import com.drarara.sdk.data.database.entity.SecondTipEntity;
import com.drarara.sdk.data.database.entity.TipEntity;
import com.drarara.sdk.data.type.TemplateType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Concrete `TipDao` that binds every entity field to SQL by position, so column lists,
 * placeholders and bind indexes must change together whenever an entity gains or loses a field.
 */
@SuppressWarnings("unchecked")
public final class TipDao_Impl extends TipDao {
  /**
   * Database that owns every adapter and query below; the write methods and
   * `queryTipAndSecondTips` begin and end their transactions on it.
   */
  private final RoomDatabase __db;

  /**
   * Uses INSERT OR REPLACE, so a row that conflicts with an existing key is overwritten rather
   * than raising an error.
   */
  private final EntityInsertionAdapter<TipEntity> __insertionAdapterOfTipEntity;

  private final EntityInsertionAdapter<SecondTipEntity> __insertionAdapterOfSecondTipEntity;

  /**
   * Deletes by primary key only; no other field of the passed entity affects which row goes.
   */
  private final EntityDeletionOrUpdateAdapter<TipEntity> __deletionAdapterOfTipEntity;

  private final EntityDeletionOrUpdateAdapter<SecondTipEntity> __deletionAdapterOfSecondTipEntity;

  /**
   * Used in both directions: `templateTypeToInt` when binding `second_tips` and
   * `intToTemplateType` when reading them, so the two must stay inverse for values to survive a
   * round trip.
   */
  private final Converters __converters = new Converters();

  public TipDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTipEntity = new EntityInsertionAdapter<TipEntity>(__db) {
      @Override
      public String createQuery() {
        // `nullif(?, 0)` sends an id of 0 as NULL, so an entity still holding the default id 0
        // does not overwrite a stored row with id 0; a nonzero id replaces the row with that id.
        return "INSERT OR REPLACE INTO `tips` (`id`,`transactionId`,`sequenceNumber`,`mainNode`,`mainName`,`mainTitle`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TipEntity value) {
        // Bind indexes 1 to 6 follow the column order written in `createQuery`; reordering either
        // side silently puts values in the wrong columns.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getTransactionId());
        stmt.bindLong(3, value.getSequenceNumber());
        // `bindString` does not accept null, so each nullable text field is bound as SQL NULL
        // explicitly instead.
        if (value.getMainNode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMainNode());
        }
        if (value.getMainName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMainName());
        }
        if (value.getMainTitle() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMainTitle());
        }
      }
    };
    this.__insertionAdapterOfSecondTipEntity = new EntityInsertionAdapter<SecondTipEntity>(__db) {
      @Override
      public String createQuery() {
        // Seventeen columns and seventeen placeholders; the bind calls below fill them strictly in
        // this order.
        return "INSERT OR REPLACE INTO `second_tips` (`id`,`tipId`,`sequenceNumber`,`subTitle`,`groupInfo`,`canPlayVoice`,`isAutoChoose`,`amendmentCausePreset`,`auditCausePreset`,`templateDesc`,`templateType`,`faceIsOpen`,`faceBuckleScore`,`faceLocalFaceNumber`,`faceRtcDistalFaceNumber`,`faceRtcLocalFaceNumber`,`template`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SecondTipEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getTipId());
        stmt.bindLong(3, value.getSequenceNumber());
        if (value.getSubTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSubTitle());
        }
        if (value.getGroupInfo() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getGroupInfo());
        }
        // SQLite has no boolean type, so flags are stored as 1 or 0; the reader treats any nonzero
        // value as true.
        final int _tmp;
        _tmp = value.getCanPlayVoice() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isAutoChoose() ? 1 : 0;
        stmt.bindLong(7, _tmp_1);
        if (value.getAmendmentCausePreset() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAmendmentCausePreset());
        }
        if (value.getAuditCausePreset() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAuditCausePreset());
        }
        if (value.getTemplateDesc() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getTemplateDesc());
        }
        // Column 11 holds whatever int the converter returns. For example, if the converter maps
        // some value to 2, then 2 is stored, and reading 2 back must give the same value.
        stmt.bindLong(11, __converters.templateTypeToInt(value.getTemplateType()));
        final int _tmp_2;
        _tmp_2 = value.getFaceIsOpen() ? 1 : 0;
        stmt.bindLong(12, _tmp_2);
        stmt.bindLong(13, value.getFaceBuckleScore());
        stmt.bindLong(14, value.getFaceLocalFaceNumber());
        stmt.bindLong(15, value.getFaceRtcDistalFaceNumber());
        stmt.bindLong(16, value.getFaceRtcLocalFaceNumber());
        if (value.getTemplate() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getTemplate());
        }
      }
    };
    this.__deletionAdapterOfTipEntity = new EntityDeletionOrUpdateAdapter<TipEntity>(__db) {
      @Override
      public String createQuery() {
        // Deleting a missing id affects zero rows and raises no error.
        return "DELETE FROM `tips` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TipEntity value) {
        // Only the key is bound; the entity's other fields may differ from the stored row without
        // changing the result.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__deletionAdapterOfSecondTipEntity = new EntityDeletionOrUpdateAdapter<SecondTipEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `second_tips` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SecondTipEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public Object insertTip(final TipEntity tip, final Continuation<? super Unit> continuation) {
    // The `Continuation` parameter and `Object` return follow the Kotlin suspend calling
    // convention. `CoroutinesRoom.execute` runs the callable as a transactional write, and the
    // call resumes with `Unit` once the insert commits.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // `setTransactionSuccessful` is reached only if the insert returns normally.
        // `endTransaction` in the finally block then commits; if the insert threw, it rolls back
        // instead.
        __db.beginTransaction();
        try {
          __insertionAdapterOfTipEntity.insert(tip);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertTips(final List<TipEntity> tips,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The whole list goes in under one transaction, so one failing row rolls back every row
          // in the call. An empty list commits with no change.
          __insertionAdapterOfTipEntity.insert(tips);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertSecondTip(final SecondTipEntity tip,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Same shape as `insertTip`, but for the `second_tips` table and its 17-column
          // statement.
          __insertionAdapterOfSecondTipEntity.insert(tip);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertSecondTips(final List<SecondTipEntity> tips,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // All given second tips are written together; a failure on any one leaves none of them
          // stored.
          __insertionAdapterOfSecondTipEntity.insert(tips);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteTip(final TipEntity tip, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The affected-row count from `handle` is discarded, so callers cannot tell whether the
          // tip existed.
          __deletionAdapterOfTipEntity.handle(tip);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteTips(final List<TipEntity> tips,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // `handleMultiple` reuses one statement, binding each entity's id in turn, all inside
          // this one transaction.
          __deletionAdapterOfTipEntity.handleMultiple(tips);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteSecondTips(final List<SecondTipEntity> secondTipEntity,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Removes only the `second_tips` rows whose ids match the given entities; `tips` is not
          // touched here.
          __deletionAdapterOfSecondTipEntity.handleMultiple(secondTipEntity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public List<TipEntity> queryTips(final int transactionId) {
    // Rows come back ordered by `sequenceNumber` ascending; ties have no defined order.
    final String _sql = "SELECT * FROM tips WHERE transactionId == ? ORDER BY sequenceNumber ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, transactionId);
    // Blocking read: this check makes the call fail if it is made while a suspending transaction
    // of this database is open on the thread, rather than running the query there.
    __db.assertNotSuspendingTransaction();
    // No cancellation signal is passed, so once started the query runs to completion.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionId");
      final int _cursorIndexOfSequenceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "sequenceNumber");
      final int _cursorIndexOfMainNode = CursorUtil.getColumnIndexOrThrow(_cursor, "mainNode");
      final int _cursorIndexOfMainName = CursorUtil.getColumnIndexOrThrow(_cursor, "mainName");
      final int _cursorIndexOfMainTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "mainTitle");
      // Pre-sizes the list to the row count; zero matching rows gives an empty, non-null list.
      final List<TipEntity> _result = new ArrayList<TipEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TipEntity _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpTransactionId;
        _tmpTransactionId = _cursor.getInt(_cursorIndexOfTransactionId);
        final int _tmpSequenceNumber;
        _tmpSequenceNumber = _cursor.getInt(_cursorIndexOfSequenceNumber);
        final String _tmpMainNode;
        // Each nullable text column is checked with `isNull` first, so SQL NULL becomes Java null
        // rather than an empty string.
        if (_cursor.isNull(_cursorIndexOfMainNode)) {
          _tmpMainNode = null;
        } else {
          _tmpMainNode = _cursor.getString(_cursorIndexOfMainNode);
        }
        final String _tmpMainName;
        if (_cursor.isNull(_cursorIndexOfMainName)) {
          _tmpMainName = null;
        } else {
          _tmpMainName = _cursor.getString(_cursorIndexOfMainName);
        }
        final String _tmpMainTitle;
        if (_cursor.isNull(_cursorIndexOfMainTitle)) {
          _tmpMainTitle = null;
        } else {
          _tmpMainTitle = _cursor.getString(_cursorIndexOfMainTitle);
        }
        _item = new TipEntity(_tmpId,_tmpTransactionId,_tmpSequenceNumber,_tmpMainNode,_tmpMainName,_tmpMainTitle);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled statement happen in finally, so both occur
      // even when a column lookup throws; `_statement` must not be used after release.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Object queryTipAndSecondTips(final int transactionId,
      final Continuation<? super List<TipAndSecondTip>> continuation) {
    // Same tip query as `queryTips`, but run as a suspend call that also loads each tip's second
    // tips.
    final String _sql = "SELECT * FROM tips WHERE transactionId == ? ORDER BY sequenceNumber ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, transactionId);
    // The signal is passed to the query so that cancelling the calling coroutine can abort the
    // read in progress.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Runs inside one transaction so that the tip read and the second-tip reads below see the same
    // database state.
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<TipAndSecondTip>>() {
      @Override
      public List<TipAndSecondTip> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionId");
            final int _cursorIndexOfSequenceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "sequenceNumber");
            final int _cursorIndexOfMainNode = CursorUtil.getColumnIndexOrThrow(_cursor, "mainNode");
            final int _cursorIndexOfMainName = CursorUtil.getColumnIndexOrThrow(_cursor, "mainName");
            final int _cursorIndexOfMainTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "mainTitle");
            // Maps tip id to that tip's list of second tips; it is filled in two steps, keys now
            // and list contents by the fetch helper.
            final LongSparseArray<ArrayList<SecondTipEntity>> _collectionsecondTips = new LongSparseArray<ArrayList<SecondTipEntity>>();
            // First pass: one empty list per distinct tip id. A repeated id reuses the list
            // already stored rather than adding a second one.
            while (_cursor.moveToNext()) {
              final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
              ArrayList<SecondTipEntity> _tmpRelation = _collectionsecondTips.get(_tmpKey);
              if (_tmpRelation == null) {
                _tmpRelation = new ArrayList<SecondTipEntity>();
                _collectionsecondTips.put(_tmpKey, _tmpRelation);
              }
            }
            // Rewinds to before the first row so that the second `moveToNext` loop starts again at
            // row 0.
            _cursor.moveToPosition(-1);
            // Fills the lists stored in the map in place; an empty map makes it return without
            // querying.
            __fetchRelationshipsecondTipsAscomDrararaSdkDataDatabaseEntitySecondTipEntity(_collectionsecondTips);
            final List<TipAndSecondTip> _result = new ArrayList<TipAndSecondTip>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final TipEntity _tmpTip;
              // A `TipEntity` is built unless all six columns are NULL; only an all-NULL row
              // yields a pair whose tip is null.
              if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfTransactionId) && _cursor.isNull(_cursorIndexOfSequenceNumber) && _cursor.isNull(_cursorIndexOfMainNode) && _cursor.isNull(_cursorIndexOfMainName) && _cursor.isNull(_cursorIndexOfMainTitle))) {
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final int _tmpTransactionId;
                _tmpTransactionId = _cursor.getInt(_cursorIndexOfTransactionId);
                final int _tmpSequenceNumber;
                _tmpSequenceNumber = _cursor.getInt(_cursorIndexOfSequenceNumber);
                final String _tmpMainNode;
                if (_cursor.isNull(_cursorIndexOfMainNode)) {
                  _tmpMainNode = null;
                } else {
                  _tmpMainNode = _cursor.getString(_cursorIndexOfMainNode);
                }
                final String _tmpMainName;
                if (_cursor.isNull(_cursorIndexOfMainName)) {
                  _tmpMainName = null;
                } else {
                  _tmpMainName = _cursor.getString(_cursorIndexOfMainName);
                }
                final String _tmpMainTitle;
                if (_cursor.isNull(_cursorIndexOfMainTitle)) {
                  _tmpMainTitle = null;
                } else {
                  _tmpMainTitle = _cursor.getString(_cursorIndexOfMainTitle);
                }
                _tmpTip = new TipEntity(_tmpId,_tmpTransactionId,_tmpSequenceNumber,_tmpMainNode,_tmpMainName,_tmpMainTitle);
              } else {
                _tmpTip = null;
              }
              final ArrayList<SecondTipEntity> _tmpSecondTipsCollection;
              final long _tmpKey_1;
              // Uses the same id key as the first pass, so each tip gets the list filled for it. A
              // tip with no second tips gets its empty list, and the fallback below also yields an
              // empty list.
              _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
              final ArrayList<SecondTipEntity> _tmpSecondTipsCollection_1 = _collectionsecondTips.get(_tmpKey_1);
              if (_tmpSecondTipsCollection_1 != null) {
                _tmpSecondTipsCollection = _tmpSecondTipsCollection_1;
              } else {
                _tmpSecondTipsCollection = new ArrayList<SecondTipEntity>();
              }
              final TipAndSecondTip _item;
              _item = new TipAndSecondTip(_tmpTip,_tmpSecondTipsCollection);
              _result.add(_item);
            }
            // Marked successful only after the whole result is built, so an exception while
            // mapping rows ends the transaction without a commit.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // The cursor is closed and the statement released before the outer finally ends the
            // transaction.
            _cursor.close();
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Loads every `second_tips` row whose `tipId` is a key of `_map` and appends it to that key's
   * list. Callers read the lists afterwards, so the lists are changed in place and nothing is
   * returned.
   */
  private void __fetchRelationshipsecondTipsAscomDrararaSdkDataDatabaseEntitySecondTipEntity(
      final LongSparseArray<ArrayList<SecondTipEntity>> _map) {
    // An empty key set would produce `IN ()`, so the helper returns early and leaves the map as it
    // is.
    if (_map.isEmpty()) {
      return;
    }
    // Splits oversized key sets into chunks no larger than the bind-parameter limit, then recurses
    // on each chunk. For example, with a limit of 999, 2,500 keys are queried as 999, 999 and 502.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      LongSparseArray<ArrayList<SecondTipEntity>> _tmpInnerMap = new LongSparseArray<ArrayList<SecondTipEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // The chunk holds the same list objects as `_map`, so rows added while handling a chunk
        // land in the caller's lists.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipsecondTipsAscomDrararaSdkDataDatabaseEntitySecondTipEntity(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<SecondTipEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Handles the remainder that did not fill a whole chunk; when the key count is an exact
      // multiple of the limit, this remainder is empty and is skipped.
      if (_tmpIndex > 0) {
        __fetchRelationshipsecondTipsAscomDrararaSdkDataDatabaseEntitySecondTipEntity(_tmpInnerMap);
      }
      // Returns here so the full, oversized key set is never queried directly.
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `id`,`tipId`,`sequenceNumber`,`subTitle`,`groupInfo`,`canPlayVoice`,`isAutoChoose`,`amendmentCausePreset`,`auditCausePreset`,`templateDesc`,`templateType`,`faceIsOpen`,`faceBuckleScore`,`faceLocalFaceNumber`,`faceRtcDistalFaceNumber`,`faceRtcLocalFaceNumber`,`template` FROM `second_tips` WHERE `tipId` IN (");
    final int _inputSize = _map.size();
    // Appends one placeholder per key, so three keys give `IN (?,?,?)` and a bind count of 3.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds the keys in `LongSparseArray` index order, which is ascending key order; the
    // placeholder count matches `_inputSize` exactly.
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // Looks up the `tipId` column without throwing; if it is absent, no rows are added and every
      // list stays empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "tipId");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTipId = CursorUtil.getColumnIndexOrThrow(_cursor, "tipId");
      final int _cursorIndexOfSequenceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "sequenceNumber");
      final int _cursorIndexOfSubTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subTitle");
      final int _cursorIndexOfGroupInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "groupInfo");
      final int _cursorIndexOfCanPlayVoice = CursorUtil.getColumnIndexOrThrow(_cursor, "canPlayVoice");
      final int _cursorIndexOfIsAutoChoose = CursorUtil.getColumnIndexOrThrow(_cursor, "isAutoChoose");
      final int _cursorIndexOfAmendmentCausePreset = CursorUtil.getColumnIndexOrThrow(_cursor, "amendmentCausePreset");
      final int _cursorIndexOfAuditCausePreset = CursorUtil.getColumnIndexOrThrow(_cursor, "auditCausePreset");
      final int _cursorIndexOfTemplateDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "templateDesc");
      final int _cursorIndexOfTemplateType = CursorUtil.getColumnIndexOrThrow(_cursor, "templateType");
      final int _cursorIndexOfFaceIsOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "faceIsOpen");
      final int _cursorIndexOfFaceBuckleScore = CursorUtil.getColumnIndexOrThrow(_cursor, "faceBuckleScore");
      final int _cursorIndexOfFaceLocalFaceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "faceLocalFaceNumber");
      final int _cursorIndexOfFaceRtcDistalFaceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "faceRtcDistalFaceNumber");
      final int _cursorIndexOfFaceRtcLocalFaceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "faceRtcLocalFaceNumber");
      final int _cursorIndexOfTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "template");
      while (_cursor.moveToNext()) {
        // Each row is routed to its parent's list by `tipId`; a row whose `tipId` is not a key in
        // `_map` is skipped.
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        final ArrayList<SecondTipEntity> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final SecondTipEntity _item_1;
          final int _tmpId;
          _tmpId = _cursor.getInt(_cursorIndexOfId);
          final int _tmpTipId;
          _tmpTipId = _cursor.getInt(_cursorIndexOfTipId);
          final int _tmpSequenceNumber;
          _tmpSequenceNumber = _cursor.getInt(_cursorIndexOfSequenceNumber);
          final String _tmpSubTitle;
          if (_cursor.isNull(_cursorIndexOfSubTitle)) {
            _tmpSubTitle = null;
          } else {
            _tmpSubTitle = _cursor.getString(_cursorIndexOfSubTitle);
          }
          final String _tmpGroupInfo;
          if (_cursor.isNull(_cursorIndexOfGroupInfo)) {
            _tmpGroupInfo = null;
          } else {
            _tmpGroupInfo = _cursor.getString(_cursorIndexOfGroupInfo);
          }
          final boolean _tmpCanPlayVoice;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfCanPlayVoice);
          // Any nonzero stored value reads as true, matching the 1/0 written by the insert
          // adapter.
          _tmpCanPlayVoice = _tmp != 0;
          final boolean _tmpIsAutoChoose;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsAutoChoose);
          _tmpIsAutoChoose = _tmp_1 != 0;
          final String _tmpAmendmentCausePreset;
          if (_cursor.isNull(_cursorIndexOfAmendmentCausePreset)) {
            _tmpAmendmentCausePreset = null;
          } else {
            _tmpAmendmentCausePreset = _cursor.getString(_cursorIndexOfAmendmentCausePreset);
          }
          final String _tmpAuditCausePreset;
          if (_cursor.isNull(_cursorIndexOfAuditCausePreset)) {
            _tmpAuditCausePreset = null;
          } else {
            _tmpAuditCausePreset = _cursor.getString(_cursorIndexOfAuditCausePreset);
          }
          final String _tmpTemplateDesc;
          if (_cursor.isNull(_cursorIndexOfTemplateDesc)) {
            _tmpTemplateDesc = null;
          } else {
            _tmpTemplateDesc = _cursor.getString(_cursorIndexOfTemplateDesc);
          }
          final TemplateType _tmpTemplateType;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfTemplateType);
          // The stored int goes back through the converter, so a value with no mapping there
          // depends entirely on `intToTemplateType`.
          _tmpTemplateType = __converters.intToTemplateType(_tmp_2);
          final boolean _tmpFaceIsOpen;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfFaceIsOpen);
          _tmpFaceIsOpen = _tmp_3 != 0;
          final int _tmpFaceBuckleScore;
          _tmpFaceBuckleScore = _cursor.getInt(_cursorIndexOfFaceBuckleScore);
          final int _tmpFaceLocalFaceNumber;
          _tmpFaceLocalFaceNumber = _cursor.getInt(_cursorIndexOfFaceLocalFaceNumber);
          final int _tmpFaceRtcDistalFaceNumber;
          _tmpFaceRtcDistalFaceNumber = _cursor.getInt(_cursorIndexOfFaceRtcDistalFaceNumber);
          final int _tmpFaceRtcLocalFaceNumber;
          _tmpFaceRtcLocalFaceNumber = _cursor.getInt(_cursorIndexOfFaceRtcLocalFaceNumber);
          final String _tmpTemplate;
          if (_cursor.isNull(_cursorIndexOfTemplate)) {
            _tmpTemplate = null;
          } else {
            _tmpTemplate = _cursor.getString(_cursorIndexOfTemplate);
          }
          _item_1 = new SecondTipEntity(_tmpId,_tmpTipId,_tmpSequenceNumber,_tmpSubTitle,_tmpGroupInfo,_tmpCanPlayVoice,_tmpIsAutoChoose,_tmpAmendmentCausePreset,_tmpAuditCausePreset,_tmpTemplateDesc,_tmpTemplateType,_tmpFaceIsOpen,_tmpFaceBuckleScore,_tmpFaceLocalFaceNumber,_tmpFaceRtcDistalFaceNumber,_tmpFaceRtcLocalFaceNumber,_tmpTemplate);
          // Rows are appended in cursor order. The query has no ORDER BY, so the order within each
          // list is whatever SQLite returns, not `sequenceNumber` order.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Returns an empty list, so no converter instance has to be supplied from outside;
   * `__converters` is created directly in this class.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
