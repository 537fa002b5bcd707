/*
 * Opens the picture selector for gallery picking, camera capture or external preview, with the
 * shared ImageLoader as its image engine. Each public open method builds a PictureSelector bound
 * to the given activity or fragment and passes it to a private launch method that finishes the
 * configuration. Gallery and camera results come back as LocalMedia lists, which are turned into
 * ImageItem lists and passed to the PickerCallback, and a cancel is forwarded as is. Preview runs
 * the other way, turning ImageItem into LocalMedia, and reports nothing back.
 */
package com.calvatra.imagepicker.picker

import android.app.Activity
import android.content.Context
import androidx.core.graphics.toColorInt
import androidx.fragment.app.Fragment
import com.calvatra.imagepicker.R
import com.calvatra.imagepicker.callback.PickerCallback
import com.calvatra.imagepicker.core.ImageLoader
import com.calvatra.imagepicker.model.ImageItem
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.luck.picture.lib.style.PictureSelectorUIStyle

object PictureLauncher {

    /**
     * multiSelect only switches between single and multiple selection, and the gallery lists
     * images only.
     */
    fun openGallery(activity: Activity, multiSelect: Boolean, callback: PickerCallback) {
        val selector = PictureSelector.create(activity)
        PictureLauncher.launchGallery(activity, selector, multiSelect, callback)
    }

    /**
     * The camera gets neither the custom UI style nor a selection mode, so the selector's defaults
     * apply.
     */
    fun openCamera(activity: Activity, callback: PickerCallback) {
        val selector = PictureSelector.create(activity)
        PictureLauncher.launchCamera(selector, callback)
    }

    /**
     * 使用外部预览
     */
    fun openPreview(fragment: Fragment, position: Int, imageList: List<ImageItem>) {
        val selector = PictureSelector.create(fragment)
        PictureLauncher.launchPreview(selector, position, imageList)
    }

    private fun launchPreview(selector: PictureSelector, position: Int, list: List<ImageItem>) {
        // An empty list opens nothing, and position is passed to the selector unchanged.
        if (list.isEmpty()) return

        selector.themeStyle(R.style.picture_WeChat_style)
            /**
             * 长按图片预览时是否下载
             */
            .isNotPreviewDownload(false)
            .imageEngine(ImageLoader.getInstance())
            .openExternalPreview(position, list.toLocalMedia())
    }

    /**
     * The UI style is built anew on every call from the given context.
     */
    private fun launchGallery(
        activity: Context,
        selector: PictureSelector,
        multiSelect: Boolean,
        callback: PickerCallback
    ) {
        // 全部图片
        selector.openGallery(PictureMimeType.ofImage())
            .setPictureUIStyle(buildUiStyle(activity))
            // 选择模式
            .selectionMode(if (multiSelect) PictureConfig.MULTIPLE else PictureConfig.SINGLE)
            .imageEngine(ImageLoader.getInstance())
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                // A null result becomes an empty list, so the callback always receives a list.
                override fun onResult(result: MutableList<LocalMedia>?) {
                    callback.onResult(result.toImageItems())
                }

                override fun onCancel() {
                    callback.onCancel()
                }
            })
    }

    /**
     * 构建完整的UI样式配置
     */
    private fun buildUiStyle(activity: Context?): PictureSelectorUIStyle {
        // Without a context, the library's default style is returned untouched. Otherwise this
        // same style object has its fields overwritten below with a white title and status bar,
        // black title text and grey and teal bottom text colors.
        var mSelectorUIStyle = PictureSelectorUIStyle.ofDefaultStyle()
        if (activity ==null) {
            return mSelectorUIStyle
        }
        // 共同UI样式选项
        mSelectorUIStyle.apply {
            picture_switchSelectTotalStyle = false // 可用于需要计算总选择个数的情况下
            picture_statusBarChangeTextColor = true // 状态栏文字颜色是否跟随白色主题样式改变,fase为跟随深色主题
            picture_statusBarBackgroundColor = "#FFFFFF".toColorInt() // 状态栏背景颜色
            picture_container_backgroundColor = "#FFFFFF".toColorInt() // 大背景
            picture_navBarColor = "#FFFFFF".toColorInt() // 底部导航栏
            picture_top_leftBack = R.drawable.picture_ic_back_arrow // 标题栏左边返回按钮里面图标
            picture_top_titleRightTextColor =
                intArrayOf("#000000".toColorInt(), "#000000".toColorInt()) // 标题栏右边按钮字体颜色
            picture_top_titleTextColor = "#000000".toColorInt() // 标题字体颜色
            picture_top_titleBarBackgroundColor = "#FFFFFF".toColorInt() // 标题背景颜色
            picture_top_titleArrowUpDrawable = R.drawable.picture_ic_arrow_up // 标题箭头朝上
            picture_top_titleArrowDownDrawable = R.drawable.picture_ic_arrow_down
            picture_bottom_previewTextColor =
                intArrayOf("#9b9b9b".toColorInt(), "#4fc6b3".toColorInt()) // 预览字体颜色
            picture_bottom_completeRedDotBackground = R.drawable.picture_num_oval // 选中后背景圈圈
            picture_bottom_completeTextColor =
                intArrayOf("#9b9b9b".toColorInt(), "#4fc6b3".toColorInt())// 底部完成按钮字体颜色
            picture_bottom_barBackgroundColor = "#FAFAFA".toColorInt()// 底部背景颜色
            // The default and normal labels of the finish button use the same string resource.
            picture_bottom_completeDefaultText = R.string.completed_text
            picture_bottom_completeNormalText = R.string.completed_text
            isCompleteReplaceNum = true
        }
        return mSelectorUIStyle
    }

    private fun launchCamera(selector: PictureSelector, callback: PickerCallback) {
        selector.openCamera(PictureMimeType.ofImage())
            .imageEngine(ImageLoader.getInstance())
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: MutableList<LocalMedia>?) {
                    callback.onResult(result.toImageItems())
                }

                override fun onCancel() {
                    callback.onCancel()
                }
            })
    }

    /**
     * 转换LocalMedia到ImageItem
     */
    private fun List<LocalMedia>?.toImageItems(): List<ImageItem> {
        // Each LocalMedia yields one ImageItem in the same order. ImageItem.path is filled from
        // realPath, not from LocalMedia.path.
        val items = mutableListOf<ImageItem>()
        this?.forEach { media ->
            items.add(ImageItem().apply {
                path = media.realPath
                fileName = media.fileName
                mimeType = media.mimeType
                width = media.width
                height = media.height
                compressPath = media.compressPath
                cutPath = media.cutPath
            })
        }
        return items
    }

    /**
     * 转换ImageItem到LocalMedia
     */
    private fun List<ImageItem>.toLocalMedia(): List<LocalMedia> {
        // Only path, fileName and mimeType are copied, so width, height and the compressed or
        // cropped paths stay at LocalMedia's defaults. An ImageItem from toImageItems therefore
        // hands its realPath back as the preview path.
        return map { item ->
            LocalMedia().apply {
                path = item.path
                fileName = item.fileName
                mimeType = item.mimeType
            }
        }
    }
}
