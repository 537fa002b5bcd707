/*
 * Each invoke creates a new, empty MutableLiveData holding LiveDataEvent-wrapped strings, with no
 * shared instance.
 */
package com.drarara.sdk.viewmodel

import androidx.lifecycle.MutableLiveData
import com.drarara.common.data.LiveDataEvent

object SkipLiveDataFactory : () -> MutableLiveData<LiveDataEvent<String>> {
    override fun invoke(): MutableLiveData<LiveDataEvent<String>> {
        return MutableLiveData()
    }
}
