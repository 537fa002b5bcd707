/*
 * Returns a new empty list of tab models on each call.
 */
package com.drarara.sdk.viewmodel

import com.drarara.sdk.ui.record.tab.TabModel

internal fun createTabModels(): ArrayList<TabModel> {
    return ArrayList()
}
