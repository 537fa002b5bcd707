/*
 * Returns the item at handleIndex. An out-of-range index throws.
 */
@file:JvmName("TipWrapModelKt")

package com.drarara.sdk.ui.record.data

val TipWrapModel.currentItem: TipItemModel
    get() = items[handleIndex]
