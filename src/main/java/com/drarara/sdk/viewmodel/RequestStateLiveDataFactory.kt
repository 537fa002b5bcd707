/*
 * Produces a new, empty MutableLiveData of UIInfoModel<Any> each time this function object is
 * invoked.
 */
package com.drarara.sdk.viewmodel

import androidx.lifecycle.MutableLiveData
import com.drarara.sdk.base.UIInfoModel

object RequestStateLiveDataFactory : () -> MutableLiveData<UIInfoModel<Any>> {
    override fun invoke(): MutableLiveData<UIInfoModel<Any>> {
        return MutableLiveData()
    }
}
