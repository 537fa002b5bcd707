/*
 * Wraps a WeChat QR code image held as an Android Bitmap.
 */
package com.drarara.sdk.data.model

import android.graphics.Bitmap

data class WeChatQRCodeModel(
    /** 二维码图片 */
    val qrCode: Bitmap
)
