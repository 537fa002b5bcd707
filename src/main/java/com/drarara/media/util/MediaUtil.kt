package com.drarara.media.util

import java.nio.ByteBuffer

/**
 * 将I420格式数据转换成NV21格式.
 *
 * @param data   I420格式数据
 * @param width  尺寸宽
 * @param height 尺寸高
 * @return 转换得到的NV21格式数据
 */
fun i420ToNv21(data: ByteArray, width: Int, height: Int): ByteArray {
    // Output is the same size as the input. The input must hold at least width*height*3/2 bytes.
    val ret = ByteArray(data.size)
    val total = width * height

    val bufferY = ByteBuffer.wrap(ret, 0, total)
    val bufferV = ByteBuffer.wrap(ret, total, total / 2)

    bufferY.put(data, 0, total)
    // For 4x2, total is 8. U is read from 8..9 and V from 10..11, then written as V,U pairs.
    for (i in 0 until total / 4) {
        bufferV.put(data[i + total + total / 4])
        bufferV.put(data[i + total])
    }

    return ret
}
