/*
 * Wraps an activity as a function that returns its ViewModelStore whenever it is invoked.
 */
package com.drarara.sdk.ui.record

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class RecordActivityViewModelStoreProvider(private val activity: ComponentActivity) :
    () -> ViewModelStore {

    override fun invoke() = activity.viewModelStore
}
