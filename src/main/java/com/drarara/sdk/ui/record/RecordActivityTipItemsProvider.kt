/*
 * Supplies a new, empty list of untyped tip items on each call.
 */
package com.drarara.sdk.ui.record

internal val RecordActivityTipItemsProvider: () -> ArrayList<Any> = { arrayListOf() }
