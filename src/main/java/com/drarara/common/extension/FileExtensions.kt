package com.drarara.common.extension

import java.io.Closeable
import java.io.File
import java.io.RandomAccessFile
import java.math.BigDecimal
import java.math.RoundingMode
import java.security.MessageDigest

enum class MemoryUnit(val size: Long) {
    B(1L),
    KB(1024L),
    MB(1024L * 1024),
    GB(1024L * 1024 * 1024),
    TB(1024L * 1024 * 1024 * 1024)
}

/** this many bytes expressed in [unit] */
fun Long.byteToSize(unit: MemoryUnit): Double = toDouble() / unit.size

/** e.g. 1536L.getFileSizeString(2) == "1.50KB" */
fun Long.getFileSizeString(decimals: Int): String {
    val unit = MemoryUnit.values().lastOrNull { this >= it.size } ?: MemoryUnit.B
    val value = BigDecimal(byteToSize(unit)).setScale(decimals, RoundingMode.HALF_UP)
    return "${value.toPlainString()}${unit.name}"
}

fun Closeable?.closeTryCatch() {
    try {
        this?.close()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/** hex MD5 of the file's content */
val File.encodeMD5: String
    get() {
        val digest = MessageDigest.getInstance("MD5")
        inputStream().use { input ->
            val buffer = ByteArray(8192)
            while (true) {
                val read = input.read(buffer)
                if (read < 0) break
                digest.update(buffer, 0, read)
            }
        }
        return digest.digest().joinToString("") { "%02x".format(it) }
    }

/**
 * Copies block [index] (of [blockSize] bytes) of [file] into a file beside the cache copy of the
 * source, named after it and the index; the last block holds what is left.
 */
fun getBlockFile(file: File, blockSize: Int, index: Int): File {
    val dir = File(file.parentFile, ".blocks").apply { mkdirs() }
    val block = File(dir, "${file.name}.$index")
    RandomAccessFile(file, "r").use { source ->
        val start = blockSize.toLong() * index
        val length = (source.length() - start).coerceIn(0, blockSize.toLong()).toInt()
        val bytes = ByteArray(length)
        source.seek(start)
        source.readFully(bytes)
        block.writeBytes(bytes)
    }
    return block
}
