/*
 * Internal helpers: log writes at error level under one fixed tag, and toPngBytes encodes a Bitmap
 * as PNG.
 */
package com.dalvevio.face.sdk.util

import android.graphics.Bitmap
import android.util.Log
import java.io.ByteArrayOutputStream

internal fun log(msg: String) = Log.e("face_verify", msg)

/**
 * 转换成png二进制流
 */
internal fun toPngBytes(bitmap: Bitmap): ByteArray {
    val outputStream = ByteArrayOutputStream()
    var data: ByteArray? =null
    try {
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
        data = outputStream.toByteArray()
    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        outputStream.close()
    }
    // Any exception during compression yields an empty array instead of null.
    return data?: byteArrayOf()
}
