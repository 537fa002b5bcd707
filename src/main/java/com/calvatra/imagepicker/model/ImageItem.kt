/*
 * Mutable holder for one picked image; text fields start null and both sizes start at zero until
 * set.
 */
package com.calvatra.imagepicker.model

/**
 * 选中的图片：路径、文件名、类型、宽高，以及压缩与裁剪后的路径。
 */
class ImageItem {
    var path: String? = null
    var fileName: String? = null
    var mimeType: String? = null
    var width: Int = 0
    var height: Int = 0
    var compressPath: String? = null
    var cutPath: String? = null
}
