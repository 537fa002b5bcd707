/*
 * Exposes a ComponentActivity's ViewModelStore as a no-argument function, fetching it from the
 * activity on each call.
 */
package com.drarara.sdk.ui.prompt

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class ViewModelStoreProvider(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
