/*
 * Implements the transaction-file data access on a RoomDatabase, mapping TransactionFileEntity to
 * and from the transaction_file table. The constructor builds one insertion adapter and four
 * reusable single-statement objects; each write acquires its statement, binds arguments, runs it
 * inside a database transaction and releases it. Suspend methods hand that work to
 * CoroutinesRoom.execute, while the two lookups and the delete run synchronously on the calling
 * thread. Both lookups share the same column-to-constructor mapping, and one Converters instance
 * turns the fileType column to and from its typed value in both directions.
 */
package com.drarara.sdk.data.database.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.drarara.sdk.data.converter.Converters;
import com.drarara.sdk.data.database.entity.TransactionFileEntity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class TransactionFileDao_Impl implements TransactionFileDao {

    /**
     * Shared by the insert binder and both row mappers, so fileType is written and read with the
     * same int mapping; changing one conversion without the other would make stored types read
     * back wrong.
     */
    private final Converters __converters = new Converters();

    /**
     * Every statement, pooled query and transaction in this class goes through this one database.
     */
    private final RoomDatabase __db;

    /**
     * Binds all 13 columns of an entity in one pass; the parameter order must match the column
     * list in its createQuery.
     */
    private final EntityInsertionAdapter<TransactionFileEntity> __insertionAdapterOfTransactionFileEntity;
    /**
     * Each SharedSQLiteStatement prepares its SQL once and lends it out through acquire; every
     * method here returns it with release after use so later calls can reuse it.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteTransactionFilesByTransactionId;
    private final SharedSQLiteStatement __preparedStmtOfUpdateUploadIdById;
    private final SharedSQLiteStatement __preparedStmtOfUpdateUploadedProgressById;
    private final SharedSQLiteStatement __preparedStmtOfUpdateVideoSizeById;

    /**
     * Only builds the statement objects; no SQL runs until a method acquires one.
     */
    public TransactionFileDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfTransactionFileEntity = new EntityInsertionAdapter<TransactionFileEntity>(roomDatabase) {
            @Override // androidx.room.EntityInsertionAdapter
            public void bind(SupportSQLiteStatement supportSQLiteStatement, TransactionFileEntity transactionFileEntity) {
                // Parameter numbers follow the column list in createQuery below, from 1 for id to
                // 13 for md5. Nullable string fields bind SQL NULL instead of a string, while the
                // numeric getters are bound directly.
                if (transactionFileEntity.getId() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, transactionFileEntity.getId());
                }
                supportSQLiteStatement.bindLong(2, transactionFileEntity.getTransactionId());
                if (transactionFileEntity.getFileName() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, transactionFileEntity.getFileName());
                }
                if (transactionFileEntity.getVideoThumbnail() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, transactionFileEntity.getVideoThumbnail());
                }
                // fileType is stored as the integer the shared converter produces and is turned
                // back with intToTransactionFileType when rows are read.
                supportSQLiteStatement.bindLong(5, TransactionFileDao_Impl.this.__converters.transactionFileTypeToInt(transactionFileEntity.getFileType()));
                supportSQLiteStatement.bindLong(6, transactionFileEntity.getVideoStartTime());
                supportSQLiteStatement.bindLong(7, transactionFileEntity.getVideoLength());
                supportSQLiteStatement.bindLong(8, transactionFileEntity.getVideoSize());
                if (transactionFileEntity.getPath() == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindString(9, transactionFileEntity.getPath());
                }
                if (transactionFileEntity.getTipsPath() == null) {
                    supportSQLiteStatement.bindNull(10);
                } else {
                    supportSQLiteStatement.bindString(10, transactionFileEntity.getTipsPath());
                }
                // The float progress is widened to double for binding; for example 0.1f is stored
                // as 0.10000000149011612, and getFloat in the readers narrows it back to 0.1f.
                supportSQLiteStatement.bindDouble(11, transactionFileEntity.getUploadedProgress());
                if (transactionFileEntity.getUploadId() == null) {
                    supportSQLiteStatement.bindNull(12);
                } else {
                    supportSQLiteStatement.bindString(12, transactionFileEntity.getUploadId());
                }
                if (transactionFileEntity.getMd5() == null) {
                    supportSQLiteStatement.bindNull(13);
                } else {
                    supportSQLiteStatement.bindString(13, transactionFileEntity.getMd5());
                }
            }

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // OR REPLACE means a new row that clashes with an existing one on a unique key
                // deletes the old row and is written in its place, so re-inserting an existing key
                // overwrites it instead of throwing.
                return "INSERT OR REPLACE INTO `transaction_file` (`id`,`transactionId`,`fileName`,`videoThumbnail`,`fileType`,`videoStartTime`,`videoLength`,`videoSize`,`path`,`tipsPath`,`uploadedProgress`,`uploadId`,`md5`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // In SQL, id == NULL is never true, so a null id binds without error but changes no row;
        // the same holds for the other id-keyed statements below.
        this.__preparedStmtOfUpdateUploadIdById = new SharedSQLiteStatement(roomDatabase) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "UPDATE transaction_file SET uploadId = ? WHERE id == ?";
            }
        };
        this.__preparedStmtOfUpdateUploadedProgressById = new SharedSQLiteStatement(roomDatabase) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "UPDATE transaction_file SET uploadedProgress = ? WHERE id == ?";
            }
        };
        this.__preparedStmtOfUpdateVideoSizeById = new SharedSQLiteStatement(roomDatabase) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "UPDATE transaction_file SET videoSize = ? WHERE id == ?";
            }
        };
        // Removes every file row of the transaction in one statement; zero matching rows is not an
        // error.
        this.__preparedStmtOfDeleteTransactionFilesByTransactionId = new SharedSQLiteStatement(roomDatabase) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "DELETE FROM transaction_file WHERE transactionId == ?";
            }
        };
    }

    /**
     * Returns an empty list, so no converter instance has to be supplied from outside; this class
     * creates its own Converters in __converters.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Unless a transaction is already open, CoroutinesRoom.execute with true dispatches the
     * callable to Room's transaction dispatcher and suspends the caller until it returns, so the
     * insert stays off the calling thread.
     */
    @Override // com.drarara.sdk.data.database.dao.TransactionFileDao
    public Object insertTransactionFile(final TransactionFileEntity transactionFileEntity, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() throws Exception {
                // If insert throws, setTransactionSuccessful is skipped and endTransaction in the
                // finally block rolls the insert back; the exception then reaches the waiting
                // coroutine.
                TransactionFileDao_Impl.this.__db.beginTransaction();
                try {
                    TransactionFileDao_Impl.this.__insertionAdapterOfTransactionFileEntity.insert(transactionFileEntity);
                    TransactionFileDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // Runs whether insert succeeded or threw, after the return value is computed,
                    // so the transaction is closed on both paths.
                    TransactionFileDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Returns the row whose id matches, or null when none does; a null fileId binds NULL and,
     * since id == NULL matches nothing, also yields null.
     */
    @Override // com.drarara.sdk.data.database.dao.TransactionFileDao
    public TransactionFileEntity queryTransactionFileById(String fileId) {
        TransactionFileEntity transactionFileEntity;
        // The query object comes from Room's shared pool with one argument slot; it has to be
        // handed back through release in the finally block below.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM transaction_file WHERE id == ?", 1);
        if (fileId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, fileId);
        }
        // Throws IllegalStateException when this blocking read is made from a coroutine context
        // inherited from a suspending Room transaction without being inside that transaction.
        this.__db.assertNotSuspendingTransaction();
        // false means the cursor is used as returned rather than copied, and null means the query
        // has no cancellation signal.
        Cursor cursor = DBUtil.query(this.__db, query, false, null);
        try {
            // Columns are found by name, so their order in the table does not matter; a missing
            // column throws IllegalArgumentException before any row is read.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "transactionId");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "videoThumbnail");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "fileType");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "videoStartTime");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "videoLength");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursor, "videoSize");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursor, "path");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursor, "tipsPath");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursor, "uploadedProgress");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(cursor, "uploadId");
            int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(cursor, "md5");
            if (cursor.moveToFirst()) {
                // Arguments follow the entity constructor's order, the same as the insert column
                // order; nullable text columns become null through isNull, while transactionId,
                // times, size and progress are read with primitive getters and no null check.
                transactionFileEntity = new TransactionFileEntity(cursor.isNull(columnIndexOrThrow) ? null : cursor.getString(columnIndexOrThrow), cursor.getInt(columnIndexOrThrow2), cursor.isNull(columnIndexOrThrow3) ? null : cursor.getString(columnIndexOrThrow3), cursor.isNull(columnIndexOrThrow4) ? null : cursor.getString(columnIndexOrThrow4), this.__converters.intToTransactionFileType(cursor.getInt(columnIndexOrThrow5)), cursor.getLong(columnIndexOrThrow6), cursor.getLong(columnIndexOrThrow7), cursor.getLong(columnIndexOrThrow8), cursor.isNull(columnIndexOrThrow9) ? null : cursor.getString(columnIndexOrThrow9), cursor.isNull(columnIndexOrThrow10) ? null : cursor.getString(columnIndexOrThrow10), cursor.getFloat(columnIndexOrThrow11), cursor.isNull(columnIndexOrThrow12) ? null : cursor.getString(columnIndexOrThrow12), cursor.isNull(columnIndexOrThrow13) ? null : cursor.getString(columnIndexOrThrow13));
            } else {
                transactionFileEntity = null;
            }
            return transactionFileEntity;
        } finally {
            // Closing the cursor and releasing the query happen even if mapping throws, so the
            // pooled query goes back for reuse.
            cursor.close();
            query.release();
        }
    }

    /**
     * Same column mapping as queryTransactionFileById, but keyed by the integer transactionId;
     * returns null when the transaction has no file row.
     */
    @Override // com.drarara.sdk.data.database.dao.TransactionFileDao
    public TransactionFileEntity queryTransactionFileByTransactionId(int transactionId) {
        TransactionFileEntity transactionFileEntity;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM transaction_file WHERE transactionId == ?", 1);
        query.bindLong(1, transactionId);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, query, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "transactionId");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "videoThumbnail");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "fileType");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "videoStartTime");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "videoLength");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursor, "videoSize");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursor, "path");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursor, "tipsPath");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursor, "uploadedProgress");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(cursor, "uploadId");
            int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(cursor, "md5");
            // Only the first row is mapped: if a transaction has several file rows the rest are
            // ignored, and with no ORDER BY, which row comes first is up to SQLite.
            if (cursor.moveToFirst()) {
                transactionFileEntity = new TransactionFileEntity(cursor.isNull(columnIndexOrThrow) ? null : cursor.getString(columnIndexOrThrow), cursor.getInt(columnIndexOrThrow2), cursor.isNull(columnIndexOrThrow3) ? null : cursor.getString(columnIndexOrThrow3), cursor.isNull(columnIndexOrThrow4) ? null : cursor.getString(columnIndexOrThrow4), this.__converters.intToTransactionFileType(cursor.getInt(columnIndexOrThrow5)), cursor.getLong(columnIndexOrThrow6), cursor.getLong(columnIndexOrThrow7), cursor.getLong(columnIndexOrThrow8), cursor.isNull(columnIndexOrThrow9) ? null : cursor.getString(columnIndexOrThrow9), cursor.isNull(columnIndexOrThrow10) ? null : cursor.getString(columnIndexOrThrow10), cursor.getFloat(columnIndexOrThrow11), cursor.isNull(columnIndexOrThrow12) ? null : cursor.getString(columnIndexOrThrow12), cursor.isNull(columnIndexOrThrow13) ? null : cursor.getString(columnIndexOrThrow13));
            } else {
                transactionFileEntity = null;
            }
            return transactionFileEntity;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Sets only the uploadId column of the row with this id and leaves the other columns as they
     * are; a null uploadId stores NULL.
     */
    @Override // com.drarara.sdk.data.database.dao.TransactionFileDao
    public Object updateUploadIdById(final String id, final String uploadId, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() throws Exception {
                // Binding happens before the transaction starts; parameter 1 is the new value and
                // 2 the id, matching the order of the ? marks in the SQL.
                SupportSQLiteStatement statement = TransactionFileDao_Impl.this.__preparedStmtOfUpdateUploadIdById.acquire();
                String uploadIdValue = uploadId;
                if (uploadIdValue == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, uploadIdValue);
                }
                String idValue = id;
                if (idValue == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, idValue);
                }
                TransactionFileDao_Impl.this.__db.beginTransaction();
                try {
                    // The count of changed rows returned here is dropped, so updating an id with
                    // no row completes without any error.
                    statement.executeUpdateDelete();
                    TransactionFileDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    TransactionFileDao_Impl.this.__db.endTransaction();
                    // Released only after endTransaction, so the shared statement goes back for
                    // reuse once this call has finished with it.
                    TransactionFileDao_Impl.this.__preparedStmtOfUpdateUploadIdById.release(statement);
                }
            }
        }, continuation);
    }

    /**
     * Example: id a with 0.5f runs UPDATE transaction_file SET uploadedProgress = 0.5 WHERE id ==
     * 'a', touching only rows with that id and leaving every other column unchanged.
     */
    @Override // com.drarara.sdk.data.database.dao.TransactionFileDao
    public Object updateUploadedProgressById(final String id, final float uploadedProgress, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() throws Exception {
                SupportSQLiteStatement statement = TransactionFileDao_Impl.this.__preparedStmtOfUpdateUploadedProgressById.acquire();
                statement.bindDouble(1, uploadedProgress);
                String idValue = id;
                if (idValue == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, idValue);
                }
                TransactionFileDao_Impl.this.__db.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    TransactionFileDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    TransactionFileDao_Impl.this.__db.endTransaction();
                    TransactionFileDao_Impl.this.__preparedStmtOfUpdateUploadedProgressById.release(statement);
                }
            }
        }, continuation);
    }

    /**
     * Overwrites videoSize with the given long for the matching row; like the other updates, it
     * suspends the caller until Room has run the statement in a transaction.
     */
    @Override // com.drarara.sdk.data.database.dao.TransactionFileDao
    public Object updateVideoSizeById(final String id, final long videoSize, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() throws Exception {
                SupportSQLiteStatement statement = TransactionFileDao_Impl.this.__preparedStmtOfUpdateVideoSizeById.acquire();
                statement.bindLong(1, videoSize);
                String idValue = id;
                if (idValue == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, idValue);
                }
                TransactionFileDao_Impl.this.__db.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    TransactionFileDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    TransactionFileDao_Impl.this.__db.endTransaction();
                    TransactionFileDao_Impl.this.__preparedStmtOfUpdateVideoSizeById.release(statement);
                }
            }
        }, continuation);
    }

    /**
     * A blocking delete on the calling thread, unlike the suspend writes; it wraps the single
     * DELETE in its own transaction, which nests inside one the caller may already hold.
     */
    @Override // com.drarara.sdk.data.database.dao.TransactionFileDao
    public void deleteTransactionFilesByTransactionId(int transactionId) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.__preparedStmtOfDeleteTransactionFilesByTransactionId.acquire();
        statement.bindLong(1, transactionId);
        // If executeUpdateDelete throws, the transaction ends without being marked successful, so
        // nothing is deleted, and the statement is still released in the finally block.
        this.__db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteTransactionFilesByTransactionId.release(statement);
        }
    }
}
