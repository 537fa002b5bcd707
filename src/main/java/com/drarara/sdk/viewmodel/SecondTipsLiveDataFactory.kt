/*
 * Returns a separate, empty MutableLiveData for TipWrapModel values every time it is invoked.
 */
package com.drarara.sdk.viewmodel

import androidx.lifecycle.MutableLiveData
import com.drarara.sdk.ui.record.data.TipWrapModel

object SecondTipsLiveDataFactory : () -> MutableLiveData<TipWrapModel> {
    override fun invoke(): MutableLiveData<TipWrapModel> {
        return MutableLiveData()
    }
}
