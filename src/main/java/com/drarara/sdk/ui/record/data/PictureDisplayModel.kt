/*
 * Immutable value pairing a picture link and title with its countdown, jump index and barcode
 * prompt.
 */
package com.drarara.sdk.ui.record.data

data class PictureDisplayModel(
    val tipWrapModel: com.drarara.sdk.ui.record.data.TipWrapModel, //条码识别提示语
    val linkIndex: Int,// 跳转至某张图片
    val pictureUrl: String, //图片连接
    val title: String,//提示语
    val countDown: Int//显示倒计时
)
