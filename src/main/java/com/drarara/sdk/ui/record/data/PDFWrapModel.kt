package com.drarara.sdk.ui.record.data

/**
 * pdf的包装类
 * pdf:pdf连接
 * urlModel:这个pdf里面包含了那些url
 * tipWrapModel:换页的pdf里面是否有提示语
 */
data class PDFWrapModel(
    var audioPlayState: AudioPlayState = AudioPlayState.NOT_PLAYED,
    val qrCode: String?=null,
    var signObjectId:String?=null,
    var isScanFinished: Boolean = false,
    var signature: String?=null,
    val voiceContent:String?=null,
    val pdf: String,
    val urlModel: com.drarara.sdk.ui.record.data.UrlModel,
    val linkIndex: Int, // 跳转至某张图片
    val tipWrapModel: com.drarara.sdk.ui.record.data.TipWrapModel
)
