/*
 * Pairs one tip row with every second_tip row whose tip_id equals that tip's id. Room loads the
 * pairing as a relation.
 */
package com.drarara.sdk.data.database

import androidx.room.Embedded
import androidx.room.Relation
import com.drarara.sdk.data.database.entity.SecondTipEntity
import com.drarara.sdk.data.database.entity.TipEntity

data class TipAndSecondTip(
    @Embedded val tip: TipEntity,
    @Relation(
        parentColumn = "id",
        entityColumn = "tip_id"
    )
    val secondTips: MutableList<SecondTipEntity>
)
