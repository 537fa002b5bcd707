/*
 * Renders a string as a QR code bitmap. ZXing first encodes the string into a bit matrix of the
 * requested size. Each cell is then copied into a row-major pixel array as black or white, and
 * that array is loaded into an RGB_565 bitmap.
 */
package com.drarara.sdk.viewmodel

import android.graphics.Bitmap
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import java.util.EnumMap

suspend fun createQRImage(url: String, width: Int, height: Int): Bitmap? {
  try {
    // The hints set a UTF-8 charset, the highest error correction level H, and a quiet zone one
    // module wide.
    val hints = EnumMap<EncodeHintType, Any>(EncodeHintType::class.java)
    hints[EncodeHintType.CHARACTER_SET] = "UTF-8"
    hints[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.H
    hints[EncodeHintType.MARGIN] = 1
    val bitMatrix = QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, width, height, hints)
    val pixels = IntArray(width * height)
    for (y in 0 until height) {
      for (x in 0 until width) {
        // Pixels are stored row-major: with width 200, cell (3, 2) goes to index 2*200+3 = 403.
        // Set cells become opaque black ARGB and unset cells opaque white.
        if (bitMatrix[x, y]) {
          pixels[y * width + x] = -0x1000000
        } else {
          pixels[y * width + x] = -0x1
        }
      }
    }
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
    bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
    return bitmap
  } catch (e: Exception) {
    // Any failure from encoding or bitmap creation is printed and turns into a null result.
    e.printStackTrace()
  }
  return null
}
