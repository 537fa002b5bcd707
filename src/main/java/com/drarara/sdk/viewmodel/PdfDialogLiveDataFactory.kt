/*
 * Creates a fresh, empty MutableLiveData for PDFWrapModel values on each invoke call.
 */
package com.drarara.sdk.viewmodel

import androidx.lifecycle.MutableLiveData
import com.drarara.sdk.ui.record.data.PDFWrapModel

object PdfDialogLiveDataFactory : () -> MutableLiveData<PDFWrapModel> {
    override fun invoke(): MutableLiveData<PDFWrapModel> {
        return MutableLiveData()
    }
}
