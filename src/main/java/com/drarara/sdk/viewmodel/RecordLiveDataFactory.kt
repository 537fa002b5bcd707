/*
 * Each call returns a new, empty MutableLiveData carrying LiveDataEvent wrappers of RecordModel,
 * usable wherever a factory function is expected.
 */
package com.drarara.sdk.viewmodel

import androidx.lifecycle.MutableLiveData
import com.drarara.common.data.LiveDataEvent
import com.drarara.sdk.ui.record.data.RecordModel

object RecordLiveDataFactory : () -> MutableLiveData<LiveDataEvent<RecordModel>> {
    override fun invoke(): MutableLiveData<LiveDataEvent<RecordModel>> {
        return MutableLiveData()
    }
}
