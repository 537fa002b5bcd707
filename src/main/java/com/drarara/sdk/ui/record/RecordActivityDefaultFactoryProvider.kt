/*
 * Wraps an activity as a function that returns its default ViewModelProvider.Factory, read again
 * on every call.
 */
package com.drarara.sdk.ui.record

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class RecordActivityDefaultFactoryProvider(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {

    override fun invoke() = activity.defaultViewModelProviderFactory
}
