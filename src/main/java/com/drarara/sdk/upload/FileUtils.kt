/*
 * Works out how an upload file is cut into blocks and rewrites the first bytes of a file in place.
 * getBlockCount takes the file length and has getFileBlockSize pick a block size by comparing that
 * length, in MemoryUnit.MB, against the BlockSizeType thresholds in turn, then divides rounding
 * up. replaceFileHeader memory-maps the first six bytes read-write and copies the given header
 * over them.
 */
package com.drarara.sdk.upload

import com.drarara.common.extension.MemoryUnit
import com.drarara.common.extension.byteToSize
import com.drarara.common.extension.closeTryCatch
import com.drarara.sdk.upload.type.BlockSizeType
import java.io.File
import java.io.RandomAccessFile
import java.nio.channels.FileChannel

class FileUtils {
    companion object {
        /**
         * 根据文件路径获取文件分块个数
         * @param filePath 文件路径
         */
        fun getBlockCount(filePath: String): Int {
            val file = File(filePath)
            val fileBlockSize = getFileBlockSize(file.length())
            // Ceiling division: a length of 10 with a block size of 4 gives 9/4+1 = 3 blocks,
            // while an empty or missing file gives 0+1 = 1 block.
            val number = (file.length() - 1) / fileBlockSize + 1
            return number.toInt()
        }

        fun getFileBlockSize(size: Long): Int {
            val sizeInMb = size.byteToSize(MemoryUnit.MB)
            return when {
                sizeInMb <= BlockSizeType.DEFAULT.size -> BlockSizeType.DEFAULT.blockSize

                sizeInMb <= BlockSizeType._1024.size -> BlockSizeType._1024.blockSize

                else -> BlockSizeType._2048.blockSize
            }
        }

        /**
         * 替换指定文件的文件头
         * @param strFile 文件
         * @param header 新的文件头
         * @return true：替换成功，false：替换失败
         */
        fun replaceFileHeader(strFile: File, header: ByteArray): Boolean {
            var raf: RandomAccessFile? = null
            var channel: FileChannel? = null
            return try {
                if (!strFile.exists()) {
                    return false
                }
                raf = RandomAccessFile(strFile, "rw")
                channel = raf.channel
                // 只映射文件开头的 6 个字节
                val mbb = channel.map(FileChannel.MapMode.READ_WRITE, 0L, 6L)
                // A header longer than the six mapped bytes makes put throw, and the catch turns
                // that into false.
                for (i in header.indices) {
                    mbb.put(i, header[i])
                }
                // force pushes the mapped writes to storage before the channel is closed.
                mbb.force()
                mbb.clear()
                true
            } catch (e: Exception) {
                false
            } finally {
                raf?.closeTryCatch()
                channel?.closeTryCatch()
            }
        }
    }
}
