/*
 * Skip handling on the activity hands off directly to the view model's saveAndUpdateTip.
 */
package com.drarara.sdk.ui.record

internal suspend fun RecordActivity.saveAndUpdateTipOnSkip() {
    recordViewModel.saveAndUpdateTip()
}
