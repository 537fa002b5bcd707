/*
 * Creates and opens the SQLite file that holds tips, their sub-tips, transactions and transaction
 * files, and hands out the three DAOs that work on it. createOpenHelper supplies the table DDL,
 * the drop statements and the per-open setup. createInvalidationTracker names the four tables
 * whose writes reach observers. clearAllTables empties every table and then compacts the file.
 * Each DAO getter builds its implementation once under a lock and returns that same instance on
 * every later call.
 */
package com.drarara.sdk.data.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.drarara.sdk.data.database.dao.TipDao;
import com.drarara.sdk.data.database.dao.TipDao_Impl;
import com.drarara.sdk.data.database.dao.TransactionDao;
import com.drarara.sdk.data.database.dao.TransactionDao_Impl;
import com.drarara.sdk.data.database.dao.TransactionFileDao;
import com.drarara.sdk.data.database.dao.TransactionFileDao_Impl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Room-backed implementation of AppDatabase: the schema of the four entities (version 1) and the
 * DAOs, each built once on first use.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // volatile so that the unlocked first read in tipDao sees a DAO fully built by another thread,
  // and never a half-constructed one.
  private volatile TipDao _tipDao;

  private volatile TransactionDao _transactionDao;

  private volatile TransactionFileDao _transactionFileDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 is the schema version. The trailing identity string is what Room compares with the one
    // stored in the file to detect a schema that does not match this code.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `tips` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `transactionId` INTEGER NOT NULL, `sequenceNumber` INTEGER NOT NULL, `mainNode` TEXT NOT NULL, `mainName` TEXT NOT NULL, `mainTitle` TEXT NOT NULL)");
        // second_tips points at tips with cascading update and delete. The index created next on
        // tipId keeps both the join and the cascade from scanning the whole table.
        db.execSQL("CREATE TABLE IF NOT EXISTS `second_tips` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `tipId` INTEGER NOT NULL, `sequenceNumber` INTEGER NOT NULL, `subTitle` TEXT NOT NULL, `groupInfo` TEXT NOT NULL, `canPlayVoice` INTEGER NOT NULL, `isAutoChoose` INTEGER NOT NULL, `amendmentCausePreset` TEXT NOT NULL, `auditCausePreset` TEXT NOT NULL, `templateDesc` TEXT NOT NULL, `templateType` INTEGER NOT NULL, `faceIsOpen` INTEGER NOT NULL, `faceBuckleScore` INTEGER NOT NULL, `faceLocalFaceNumber` INTEGER NOT NULL, `faceRtcDistalFaceNumber` INTEGER NOT NULL, `faceRtcLocalFaceNumber` INTEGER NOT NULL, `template` TEXT NOT NULL, FOREIGN KEY(`tipId`) REFERENCES `tips`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_second_tips_tipId` ON `second_tips` (`tipId`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `transaction_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `transactionNo` TEXT NOT NULL, `transactionTitle` TEXT NOT NULL, `transactionMeta` TEXT, `transactionType` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `policyHolderName` TEXT NOT NULL, `userId` TEXT NOT NULL, `uploadState` INTEGER NOT NULL, `auditState` INTEGER, `auditTime` INTEGER NOT NULL, `rebutType` INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `transaction_file` (`id` TEXT NOT NULL, `transactionId` INTEGER NOT NULL, `fileName` TEXT NOT NULL, `videoThumbnail` TEXT NOT NULL, `fileType` INTEGER NOT NULL, `videoStartTime` INTEGER NOT NULL, `videoLength` INTEGER NOT NULL, `videoSize` INTEGER NOT NULL, `path` TEXT NOT NULL, `tipsPath` TEXT NOT NULL, `uploadedProgress` REAL NOT NULL, `uploadId` TEXT, `md5` TEXT NOT NULL, PRIMARY KEY(`id`))");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // second_tips is dropped before tips because its foreign key references tips.
        db.execSQL("DROP TABLE IF EXISTS `second_tips`");
        db.execSQL("DROP TABLE IF EXISTS `tips`");
        db.execSQL("DROP TABLE IF EXISTS `transaction_info`");
        db.execSQL("DROP TABLE IF EXISTS `transaction_file`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // Stores the opened handle for the base class before any tracking is set up on it.
        mDatabase = db;
        // second_tips rows follow their tip through the foreign key
        db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up change tracking on this connection. Without it, writes made through the DAOs
        // would not notify LiveData or paging observers.
        internalInitInvalidationTracker(db);
      }
    }, "drarara_schema_1");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, java.util.Set<String>> _viewTables = new HashMap<String, java.util.Set<String>>(0);
    // Only these four table names can be observed. A query that reads a table missing from this
    // list would never be refreshed by writes to that table.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "tips", "second_tips", "transaction_info", "transaction_file");
  }

  @Override
  public void clearAllTables() {
    // The writable database is opened outside the try. If opening fails, no transaction is begun
    // and the finally block is not reached.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // sub-tips are deleted before tips, so the foreign key never sees a sub-tip whose parent row
      // is already gone.
      _db.execSQL("DELETE FROM `second_tips`");
      _db.execSQL("DELETE FROM `tips`");
      _db.execSQL("DELETE FROM `transaction_info`");
      _db.execSQL("DELETE FROM `transaction_file`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Once the deletes have committed, a full checkpoint writes the write-ahead log back into
      // the main file. VACUUM then shrinks the file. It runs only when no outer transaction is
      // still open, because SQLite refuses to VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each DAO reports the converter classes it needs. The returned lists are empty for a DAO that
    // builds its own Converters.
    _typeConvertersMap.put(TipDao.class, TipDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TransactionDao.class, TransactionDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TransactionFileDao.class, TransactionFileDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public TipDao tipDao() {
    // This is double-checked locking. The fast path skips the lock once the DAO exists. The second
    // check inside the lock stops two racing threads from each building their own.
    if (_tipDao != null) {
      return _tipDao;
    }
    synchronized (this) {
      if (_tipDao == null) {
        _tipDao = new TipDao_Impl(this);
      }
      return _tipDao;
    }
  }

  @Override
  public TransactionDao transactionDao() {
    if (_transactionDao != null) {
      return _transactionDao;
    }
    synchronized (this) {
      if (_transactionDao == null) {
        _transactionDao = new TransactionDao_Impl(this);
      }
      return _transactionDao;
    }
  }

  @Override
  public TransactionFileDao transactionFileDao() {
    if (_transactionFileDao != null) {
      return _transactionFileDao;
    }
    synchronized (this) {
      if (_transactionFileDao == null) {
        _transactionFileDao = new TransactionFileDao_Impl(this);
      }
      return _transactionFileDao;
    }
  }
}
