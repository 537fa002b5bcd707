/*
 * Reads, inserts and deletes tip and second_tip rows keyed by transaction id. The list inserts
 * replace rows on a primary-key conflict, while the single inserts keep Room's default abort
 * behaviour. The combined delete walks the relation query to remove each tip's children before the
 * tip itself.
 */
package com.drarara.sdk.data.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.drarara.sdk.data.database.TipAndSecondTip
import com.drarara.sdk.data.database.entity.SecondTipEntity
import com.drarara.sdk.data.database.entity.TipEntity

@Dao
internal abstract class TipDao {
    @Query("Select * from tip where transaction_id =:transactionId")
    abstract fun queryTips(transactionId: Int): List<TipEntity>

    @Transaction
    @Query("Select * from tip where transaction_id =:transactionId")
    abstract suspend fun queryTipAndSecondTips(transactionId: Int): List<TipAndSecondTip>

    @Insert
    abstract suspend fun insertTip(tip: TipEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertTips(tips: List<TipEntity>)

    @Delete
    abstract suspend fun deleteTip(tip: TipEntity)

    @Delete
    abstract suspend fun deleteTips(tips: List<TipEntity>)

    @Insert
    abstract suspend fun insertSecondTip(tip: SecondTipEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertSecondTips(tips: List<SecondTipEntity>)

    @Delete
    abstract suspend fun deleteSecondTips(tips: List<SecondTipEntity>)

    /**
     * Runs one children-then-parent delete pair for each tip found under the id. When no tips
     * match, it deletes nothing.
     */
    suspend fun deleteTipAndSecondTipByTransactionId(transactionId: Int) {
        queryTipAndSecondTips(transactionId).forEach {
            deleteSecondTips(it.secondTips)
            deleteTip(it.tip)
        }
    }
}
