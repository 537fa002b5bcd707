/*
 * Used as a function value, each invocation returns a new, empty MutableLiveData for
 * RecognitionActionModel.
 */
package com.drarara.sdk.viewmodel

import androidx.lifecycle.MutableLiveData
import com.drarara.sdk.ui.record.data.RecognitionActionModel

object RecognizeLiveDataFactory : () -> MutableLiveData<RecognitionActionModel> {
    override fun invoke(): MutableLiveData<RecognitionActionModel> {
        return MutableLiveData()
    }
}
