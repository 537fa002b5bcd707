/*
 * Supplies a new, empty, mutable list of tab models on each call.
 */
package com.drarara.sdk.ui.record

import com.drarara.sdk.ui.record.tab.TabModel

internal val RecordActivityTabItemsProvider: () -> ArrayList<TabModel> = { arrayListOf() }
