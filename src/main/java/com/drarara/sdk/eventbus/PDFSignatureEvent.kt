/*
 * Pairs a PDF signature action type with the PDF model it targets.
 */
package com.drarara.sdk.eventbus

import com.drarara.sdk.ui.record.data.PDFWrapModel

data class PDFSignatureEvent (
    val actionType: PDFSignatureType,
    val pdfWrapModel: PDFWrapModel
)
