/*
 * Loads pictures into views through Glide for the picture selector's image engine interface,
 * covering plain, grid, folder-cover, GIF and size-dependent display. Every method first asks
 * ActivityAliveChecker whether the context's activity is still alive and returns silently if it is
 * not. Only then does it build a Glide request bound to that context. The two long-image overloads
 * decode to a Bitmap. Once its size is known, they show either the SubsamplingScaleImageView or
 * the plain ImageView and hide the other.
 */
package com.calvatra.imagepicker.core

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.bumptech.glide.request.target.ImageViewTarget
import com.calvatra.imagepicker.R
import com.calvatra.imagepicker.lifecycle.ActivityAliveChecker
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.listener.OnImageCompleteCallback
import com.luck.picture.lib.tools.MediaUtils
import com.luck.picture.lib.widget.longimage.ImageSource
import com.luck.picture.lib.widget.longimage.ImageViewState
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView

/**
 * 图片加载引擎单例。
 *
 * 基于 Glide 实现 [ImageEngine] 接口，为图片选择器提供统一的图片加载能力。
 * 覆盖了缩略图、大图、长图、GIF、文件夹封面等多种展示场景。
 *
 * 使用懒加载单例模式（线程安全的 [LazyThreadSafetyMode.SYNCHRONIZED]），
 * 避免在不必要时创建实例，同时保证多线程访问的安全性。
 */
class ImageLoader private constructor() : ImageEngine {

    companion object {
        /** 懒加载单例持有器，线程安全初始化 */
        private val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ImageLoader() }

        fun getInstance(): ImageLoader = lazyInstance.value
    }

    /**
     * 基础图片加载，直接加载并显示图片。
     *
     * @param context 上下文
     * @param url     图片 URL 或本地路径
     * @param imageView 目标 ImageView
     */
    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        // Glide.with throws for an already destroyed activity, so a finishing or destroyed host
        // ends the call here, and the view keeps whatever it showed before.
        if (!ActivityAliveChecker.isContextAlive(context)) return
        Glide.with(context).load(url).into(imageView)
    }

    /**
     * 带长图/普通图自动分流的加载。
     *
     * 通过 [ImageViewTarget] 回调获取图片宽高，判断是否为长图:
     * - 长图 -> 使用 [SubsamplingScaleImageView] 显示，支持局部加载和缩放
     * - 普通图 -> 使用 [ImageView] 显示
     *
     * @param callback 可选加载回调，用于在加载开始/结束时显示/隐藏加载指示器
     */
    override fun loadImage(
        context: Context,
        url: String,
        imageView: ImageView,
        longImageView: SubsamplingScaleImageView?,
        callback: OnImageCompleteCallback?
    ) {
        if (!ActivityAliveChecker.isContextAlive(context)) {
            return
        }
        // Decoding as a Bitmap rather than a Drawable is what exposes the pixel width and height
        // needed to choose the long-image view.
        Glide.with(context)
            .asBitmap()
            .load(url)
            .into(object : ImageViewTarget<Bitmap?>(imageView) {
                // Glide also calls setResource with null when a load starts, fails or is cleared,
                // so showBitmap must tolerate null. In that case it only hides the loading
                // indicator.
                override fun setResource(resource: Bitmap?) {
                    showBitmap(resource)
                }

                override fun onLoadStarted(placeholder: Drawable?) {
                    // The super call already routes a null resource through showBitmap, which
                    // hides the indicator. onShowLoading must therefore come after it, or the
                    // indicator would be hidden right after being shown.
                    super.onLoadStarted(placeholder)
                    callback?.onShowLoading()
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    callback?.onHideLoading()
                }

                private fun showBitmap(resource: Bitmap?) {
                    callback?.onHideLoading()
                    resource?.let {
                        val isLongImg = MediaUtils.isLongImg(it.width, it.height)
                        // Afterwards exactly one of the two views is visible. longImageView must
                        // be non-null once a real bitmap arrives, since it is dereferenced with
                        // !!, while a null resource never reaches this line.
                        longImageView!!.visibility = if (isLongImg) View.VISIBLE else View.GONE
                        imageView.visibility = if (isLongImg) View.GONE else View.VISIBLE


                        if (isLongImg) {

                            // Center-crop as the minimum scale means a tall image fills the view's
                            // width at its smallest zoom. For example, a 1080x8000 image in a
                            // 1080x1920 view stays at scale 1.0 instead of shrinking to about 0.24
                            // to fit its height.
                            longImageView.setQuickScaleEnabled(true)
                            longImageView.setZoomEnabled(true)
                            longImageView.setDoubleTapZoomDuration(100)
                            longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP)
                            longImageView.setDoubleTapZoomStyle(SubsamplingScaleImageView.ZOOM_FOCUS_CENTER)
                            // cachedBitmap marks the bitmap as owned elsewhere, so the view does
                            // not recycle it. A scale of 0 is below any minimum, so the view
                            // clamps to its minimum scale, and the (0,0) center opens it at the
                            // image's start rather than its middle.
                            longImageView.setImage(
                                ImageSource.cachedBitmap(it),
                                ImageViewState(0F, PointF(0F, 0F), 0)
                            )

                        } else {
                            imageView.setImageBitmap(it)
                        }
                    }
                }
            })
    }

    /**
     * 简化的长图/普通图分流加载（无加载回调）。
     *
     * @param context 上下文
     * @param url     图片 URL
     * @param imageView 普通 ImageView
     * @param longImageView 长图 SubsamplingScaleImageView
     */
    fun loadImage(
        context: Context,
        url: String,
        imageView: ImageView,
        longImageView: SubsamplingScaleImageView?
    ) {
        if (!ActivityAliveChecker.isContextAlive(context)) {
            return
        }
        Glide.with(context)
            .asBitmap()
            .load(url)
            .into(object : ImageViewTarget<Bitmap?>(imageView) {
                // Unlike the callback overload, start, failure and clear use the default
                // ImageViewTarget handling, and a null resource does nothing here.
                override fun setResource(resource: Bitmap?) {
                    displayBitmap(resource)
                }

                private fun displayBitmap(resource: Bitmap?) {
                    resource?.let {
                        val isLongImg = MediaUtils.isLongImg(it.width, it.height)
                        longImageView!!.visibility = if (isLongImg) View.VISIBLE else View.GONE
                        imageView.visibility = if (isLongImg) View.GONE else View.VISIBLE
                        if (isLongImg) {
                            longImageView.setQuickScaleEnabled(true)
                            longImageView.setZoomEnabled(true)
                            longImageView.setDoubleTapZoomDuration(100)
                            longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP)
                            longImageView.setDoubleTapZoomStyle(SubsamplingScaleImageView.ZOOM_FOCUS_CENTER)
                            longImageView.setImage(
                                ImageSource.cachedBitmap(it),
                                ImageViewState(0F, PointF(0F, 0F), 0)
                            )
                        } else {
                            imageView.setImageBitmap(it)
                        }
                    }
                }
            })
    }

    /**
     * 文件夹封面图片加载。
     *
     * 使用 180x180 尺寸裁剪（centerCrop）以适配文件夹列表缩略图场景，
     * 并通过 [RoundedBitmapDrawableFactory] 添加 8px 圆角效果。
     */
    override fun loadFolderImage(context: Context, url: String, imageView: ImageView) {
        if (!ActivityAliveChecker.isContextAlive(context)) {
            return
        }
        // Glide multiplies the overridden size by sizeMultiplier, so the cover is decoded and
        // center-cropped at 90 by 90 pixels before being rounded.
        Glide.with(context)
            .asBitmap()
            .load(url)
            .override(180, 180)
            .centerCrop()
            .sizeMultiplier(0.5f)
            .placeholder(R.drawable.picture_image_placeholder)
            .into(object : BitmapImageViewTarget(imageView) {
                // This also receives null when a load starts, fails or is cleared. The rounded
                // drawable built from it is then replaced by the placeholder or error drawable
                // that the target sets next.
                override fun setResource(resource: Bitmap?) {
                    val circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(context.resources, resource)
                    circularBitmapDrawable.cornerRadius = 8f
                    imageView.setImageDrawable(circularBitmapDrawable)
                }
            })
    }

    /**
     * GIF 动画加载。
     */
    fun loadAsGifImage(context: Context, url: String, imageView: ImageView) {
        if (!ActivityAliveChecker.isContextAlive(context)) {
            return
        }
        // asGif decodes only GIF data, so a URL pointing to another format fails instead of
        // showing a still image.
        Glide.with(context)
            .asGif()
            .load(url)
            .into(imageView)
    }

    /**
     * 网格缩略图加载。
     *
     * 按 200x200 尺寸裁剪，使用 placeholder 占位，适用于图片选择列表的正方形网格展示。
     */
    override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
        if (!ActivityAliveChecker.isContextAlive(context)) {
            return
        }
        // The image is decoded at 200 by 200 regardless of the cell size. For example, a 4000x3000
        // photo is scaled to about 267x200, and only its center 200x200 is kept.
        Glide.with(context)
            .load(url)
            .override(200, 200)
            .centerCrop()
            .placeholder(R.drawable.picture_image_placeholder)
            .into(imageView)
    }
}
