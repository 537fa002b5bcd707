/*
 * Exposes a ComponentActivity's default ViewModel factory as a no-argument function, reading it
 * from the activity on every call.
 */
package com.drarara.sdk.ui.prompt

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class DefaultViewModelFactoryProvider(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
