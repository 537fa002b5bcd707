/*
 * Defines the Room database for the tip, second-tip, transaction and transaction-file tables and
 * keeps one shared instance per process. Callers get it through getInstance and then reach the
 * tables through the three DAO accessors. destroyInstance only clears the cached reference, so the
 * next getInstance builds a new one.
 */
package com.drarara.sdk.data.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.drarara.sdk.data.converter.Converters
import com.drarara.sdk.data.database.dao.TipDao
import com.drarara.sdk.data.database.dao.TransactionDao
import com.drarara.sdk.data.database.dao.TransactionFileDao
import com.drarara.sdk.data.database.entity.SecondTipEntity
import com.drarara.sdk.data.database.entity.TipEntity
import com.drarara.sdk.data.database.entity.TransactionEntity
import com.drarara.sdk.data.database.entity.TransactionFileEntity

@Database(
    entities = [
        TipEntity::class,
        SecondTipEntity::class,
        TransactionEntity::class,
        TransactionFileEntity::class,
    ],
    version = 1,
    exportSchema = false
)
/**
 * Converters applies to every entity and DAO in this database and maps column types that Room
 * cannot store on its own.
 */
@TypeConverters(Converters::class)
internal abstract class AppDatabase : RoomDatabase() {

    abstract fun tipDao(): TipDao

    abstract fun transactionDao(): TransactionDao

    abstract fun transactionFileDao(): TransactionFileDao


    companion object {
        @Volatile
        private var instance: AppDatabase? = null

        fun destroyInstance() {
            instance = null
        }

        /**
         * The unlocked first read keeps the common path cheap. The second read inside synchronized
         * stops two threads from each building a database. Because of
         * fallbackToDestructiveMigration, a version change drops and recreates the tables and
         * loses stored rows.
         */
        fun getInstance(context: Context): AppDatabase =
            instance ?: synchronized(this) {
                instance ?: Room.databaseBuilder(
                    context,
                    AppDatabase::class.java,
                    "drarara"
                ).fallbackToDestructiveMigration()
                    .build()
                    .also { instance = it }
            }
    }
}
