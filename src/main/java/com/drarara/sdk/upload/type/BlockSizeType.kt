package com.drarara.sdk.upload.type

/** block size ([blockSize], bytes) for files up to [size] MB */
enum class BlockSizeType(val size: Int, val blockSize: Int) {
    DEFAULT(512, 2 * 1024 * 1024),
    _1024(1024, 4 * 1024 * 1024),
    _2048(2048, 8 * 1024 * 1024)
}
