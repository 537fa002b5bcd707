/*
 * Builds, entirely in code, a video preview screen that also shows upload progress. It has a title
 * bar, a video frame with a centered play icon, a status line with a result icon, a notice and a
 * progress bar, and a bottom bar with upload and re-upload buttons. Children are created lazily
 * and attached in init, and views with ids serve as anchors for the others. Callers drive it
 * through updateUploadStatus, which sets the bar and dispatches to one private handler per state.
 * btnUpload's tag records the state code last applied, and the uploading handler reads it to skip
 * repeated setup.
 */
package com.drarara.sdk.ui.play

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.google.android.material.textview.MaterialTextView
import com.drarara.common.extension.colorInt
import com.drarara.common.extension.constraintLayoutParams
import com.drarara.common.extension.dp
import com.drarara.common.extension.matchParent
import com.drarara.common.extension.parentId
import com.drarara.common.extension.wrapContent
import com.drarara.common.extension.linearLayoutParams
import com.drarara.sdk.R
import com.drarara.sdk.upload.type.UploadState
import com.drarara.sdk.view.TitleView
import kotlin.math.roundToInt

class VideoPreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Last fraction handled by handleUploadingStatus. It starts at 0f, but a first uploading tick
     * of 0 still runs because the tag is not yet UPLOADING.
     */
    private var lastProgressValue = 0f

    /**
     * 标题
     */
    val titleView: TitleView by lazy {
        TitleView(context).apply {
            // videoImage anchors its top to this id, so the id must stay in step with the
            // constraint there.
            id = R.id.title
            fitsSystemWindows = true
            layoutParams = constraintLayoutParams(matchParent, wrapContent) {
                leftToLeft = parentId
                topToTop = parentId
            }
            setCenterTitle(R.string.drarara_title_video_preview)
        }
    }

    /**
     * 视频图片
     */
    val videoImage: ShapeableImageView by lazy {
        ShapeableImageView(context).apply {
            id = R.id.ivVideo
            scaleType = ImageView.ScaleType.FIT_XY
            setBackgroundColor(ContextCompat.getColor(context, R.color.drarara_black))
            layoutParams = constraintLayoutParams(
                matchParent,
                0.dp
            ) {
                // Height is 0dp so the ratio can derive it from the width. For example, a
                // 375dp-wide frame gets 200dp of height.
                dimensionRatio = "h,375:200"
                topToBottom = R.id.title
                leftToLeft = parentId
            }
        }
    }

    /**
     * 播放按钮
     */
    val playImage: AppCompatImageView by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.drarara_ic_video_preview_play)
            layoutParams = constraintLayoutParams(
                wrapContent,
                wrapContent
            ) {
                // Constraining all four edges to the video frame centers the icon on it. It is
                // added after videoImage in init, so it draws on top.
                topToTop = R.id.ivVideo
                leftToLeft = R.id.ivVideo
                rightToRight = R.id.ivVideo
                bottomToBottom = R.id.ivVideo
            }
        }
    }

    /**
     * 上传状态：待上传 || 上传中（xx.xx%） || 上传成功 || 上传失败
     */
    private val tvUploadStatus: MaterialTextView by lazy {
        MaterialTextView(context).apply {
            // The first matching state wins. Enabled text is black and disabled text is red, so
            // the handlers set isEnabled to pick the color. Only the failure handler disables it.
            val textColors = ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_enabled), // 有效状态
                    intArrayOf(-android.R.attr.state_enabled) // 无效状态
                ), intArrayOf(
                    ContextCompat.getColor(context, R.color.drarara_black),
                    ContextCompat.getColor(context, R.color.drarara_red_text)
                )
            )
            // The result icon, the notice and the progress bar all position themselves against
            // this id.
            id = R.id.tvUploadStatus
            textSize = 11f
            setText(R.string.drarara_video_preview_wait_upload)
            setTextColor(textColors)
            layoutParams =
                constraintLayoutParams(
                    wrapContent,
                    wrapContent
                ) {
                    topToBottom = R.id.ivVideo
                    leftToLeft = parentId
                    marginStart = 15.dp
                    topMargin = 10.dp
                }
        }
    }

    /**
     * 上传状态图片（成功/失败）
     */
    private val ivUploadStatus: AppCompatImageView by lazy {
        // It has no drawable until the success or failure handler sets one.
        AppCompatImageView(context).apply {
            layoutParams = constraintLayoutParams(
                wrapContent, wrapContent
            ) {
                topToTop = R.id.tvUploadStatus
                leftToRight = R.id.tvUploadStatus
                bottomToBottom = R.id.tvUploadStatus
                leftMargin = 6.dp
            }
        }
    }

    /**
     * 上传提示消息
     */
    private val tvUploadNotice: MaterialTextView by lazy {
        MaterialTextView(context).apply {
            textSize = 11f
            // It is hidden at first and becomes visible only in handleUploadingStatus. Every other
            // handler hides it again.
            visibility = View.GONE
            setTextColor(ContextCompat.getColor(context, R.color.drarara_light_red))
            layoutParams = constraintLayoutParams(
                wrapContent,
                wrapContent
            ) {
                topToTop = R.id.tvUploadStatus
                rightToRight = parentId
                marginEnd = 15.dp
            }
            setText(R.string.drarara_video_preview_upload_notice)
        }
    }

    /**
     * 上传进度条
     */
    private val uploadProgress: LinearProgressIndicator by lazy {
        LinearProgressIndicator(context).apply {
            id = R.id.progressBar
            trackColor = context.colorInt(R.color.drarara_upload_progress)
            setIndicatorColor(context.colorInt(R.color.drararaColorPrimary))
            // Matches the 0..100 integer that updateUploadStatus computes from the fraction.
            max = 100
            setPadding(
                0.dp,
                0.dp,
                0.dp,
                13.dp
            )
            layoutParams = constraintLayoutParams(
                matchParent,
                wrapContent
            ) {
                // Overrides the wrapContent height passed above with a fixed 5dp bar.
                height = 5.dp
                leftToLeft = parentId
                topToBottom = R.id.tvUploadStatus
                topMargin = 5.dp
            }
        }
    }

    /**
     * 分割线
     */
    private val divider: View by lazy {
        View(context).apply {
            setBackgroundColor(context.colorInt(R.color.drarara_white))
            // Height is 0dp so the divider stretches from the progress bar down to the button bar.
            layoutParams = constraintLayoutParams(
                matchParent,
                0.dp
            ) {
                leftToLeft = parentId
                topToBottom = R.id.progressBar
                // Reading btnLinearLayout.id here forces the lazy container, with its generated
                // id, to be created before the container itself is added in init.
                bottomToTop = btnLinearLayout.id
            }
        }
    }

    /**
     * 底部按钮容器
     */
    val btnLinearLayout: LinearLayout by lazy {
        LinearLayout(context).apply {
            // There is no resource id, so one is generated. Because the property is lazy, the
            // divider and layout see the same value.
            id = View.generateViewId()
            layoutParams = constraintLayoutParams(
                matchParent,
                45.dp
            ) {
                bottomToBottom = parentId
            }
            // Kept hidden until the first updateUploadStatus call.
            visibility = View.GONE
            // These calls create both buttons lazily. Each has weight 1, so they split the width,
            // and btnUpload takes the full width whenever btnReUpload is GONE.
            addView(btnUpload)
            addView(btnReUpload)
        }
    }

    /**
     * 上传按钮
     */
    val btnUpload: MaterialButton by lazy {
        MaterialButton(context).apply {
            id = R.id.btnUpload
            insetTop = 0.dp
            insetBottom = 0.dp
            textSize = 17f
            cornerRadius = 0
            setText(R.string.drarara_video_preview_btn_upload)
            setTextColor(context.colorInt(R.color.drarara_white))
            // The starting tag makes the uploading guard treat the view as not yet in the
            // uploading layout.
            tag = UploadState.NOT_UPLOAD.code
            layoutParams = linearLayoutParams(0, matchParent) {
                weight = 1f
            }
        }
    }

    /**
     * 重新上传按钮
     */
    val btnReUpload: MaterialButton by lazy {
        MaterialButton(context).apply {
            insetTop = 0.dp
            insetBottom = 0.dp
            textSize = 17f
            cornerRadius = 0
            setBackgroundColor(ContextCompat.getColor(context, R.color.drarara_btn_reupload))
            setText(R.string.drarara_video_preview_btn_reupload)
            setTextColor(context.colorInt(R.color.drarara_white))
            layoutParams = linearLayoutParams(0, matchParent) {
                weight = 1f
            }
        }
    }

    // 处理未上传、等待上传状态
    private fun handleNotUploadStatus(state: UploadState) {
        tvUploadStatus.text = context.getString(R.string.drarara_video_preview_wait_upload)
        // 未上传时，启用 tvUploadStatus
        tvUploadStatus.isEnabled = true
        ivUploadStatus.visibility = View.GONE
        tvUploadNotice.visibility = View.GONE
        btnUpload.text = context.getString(R.string.drarara_video_preview_btn_upload)
        btnUpload.tag = state.code
        // 根据实际的上传状态，设置btnUpload的禁用状态
        btnUpload.isEnabled = state == UploadState.NOT_UPLOAD
        btnReUpload.visibility = View.GONE
    }

    // 处理上传失败状态
    private fun handleUploadFailStatus() {
        tvUploadStatus.text = context.getString(R.string.drarara_video_preview_upload_fail)
        // 上传失败时，禁用 tvUploadStatus
        tvUploadStatus.isEnabled = false
        ivUploadStatus.visibility = View.VISIBLE
        ivUploadStatus.setImageResource(R.drawable.drarara_ic_video_preview_upload_failed)
        tvUploadNotice.visibility = View.GONE
        btnUpload.text = context.getString(R.string.drarara_video_preview_btn_continue_upload)
        btnUpload.tag = UploadState.FAILED.code
        // 上传失败时，启用 btnUpload 以便继续上传
        btnUpload.isEnabled = true
        btnReUpload.visibility = View.VISIBLE
    }

    // 处理上传成功状态
    private fun handleUploadSuccessStatus() {
        // Forces a full bar, overriding the 99 cap that updateUploadStatus has just applied.
        uploadProgress.progress = 100
        tvUploadStatus.text = context.getString(R.string.drarara_video_preview_uploaded)
        // 上传成功时，启用 tvUploadStatus
        tvUploadStatus.isEnabled = true
        ivUploadStatus.visibility = View.VISIBLE
        ivUploadStatus.setImageResource(R.drawable.drarara_ic_video_preview_upload_success)
        tvUploadNotice.visibility = View.GONE
        btnUpload.text = context.getString(R.string.drarara_video_preview_btn_uploaded)
        btnUpload.tag = UploadState.UPLOADED.code
        // 上传成功时，禁用 btnUpload
        btnUpload.isEnabled = false
        btnReUpload.visibility = View.GONE
    }

    // 处理正在上传状态
    private fun handleUploadingStatus(progress: Float) {
        // Repeated ticks with the same value are skipped once the uploading views are shown.
        if (lastProgressValue == progress && btnUpload.tag == UploadState.UPLOADING.code) return
        // Both checks are needed. The same value after another state has changed the tag must
        // still rebuild the uploading layout.
        lastProgressValue = progress
        // The input is a fraction. For example, 0.1234 becomes "12.34" in the status text.
        val formattedProgress = String.format("%.2f", progress * 100.0)
        tvUploadStatus.text = String.format(
            context.getString(R.string.drarara_video_preview_uploading), formattedProgress
        )
        // Text updates on every tick, but the rest runs only on the first uploading tick. Setting
        // the tag below makes later ticks return here.
        if (btnUpload.tag == UploadState.UPLOADING.code) return
        // 正在上传时，启用 tvUploadStatus
        tvUploadStatus.isEnabled = true
        ivUploadStatus.visibility = View.GONE
        tvUploadNotice.visibility = View.VISIBLE
        btnUpload.text = context.getString(R.string.drarara_video_preview_btn_uploading)
        btnUpload.tag = UploadState.UPLOADING.code
        btnUpload.isEnabled = false
        btnReUpload.visibility = View.GONE
    }

    /**
     * Entry point for callers. progress is a 0..1 fraction and may be null. Every call also
     * reveals the button bar.
     */
    fun updateUploadStatus(uploadState: UploadState, progress: Float?) {
        // 未完成的进度最多显示 99，完成后由成功状态设为 100
        val formattedIntProgress = progress?.let {
            // Worked values: 0.456 gives 46, 0.996 rounds to 100 and is capped to 99, 1f or more
            // gives 99, and null gives 0.
            if (it < 1f) (it * 100).roundToInt().let { rounded ->
                if (rounded >= 100) 99 else rounded
            } else 99
        } ?: 0
        uploadProgress.progress = formattedIntProgress
        when (uploadState) {
            UploadState.NOT_UPLOAD,
            UploadState.WAITING -> handleNotUploadStatus(uploadState)

            // With a null progress the bar is reset to 0, but the handler is skipped, so text and
            // buttons keep their previous state.
            UploadState.UPLOADING -> progress?.let { handleUploadingStatus(it) }
            UploadState.UPLOADED -> handleUploadSuccessStatus()
            UploadState.FAILED -> handleUploadFailStatus()
            UploadState.NOT_RECORD -> handleUploadFailStatus()
            else -> {}
        }
        // Runs for every state, including those with no handler.
        btnLinearLayout.visibility = View.VISIBLE
    }


    /**
     * Order fixes drawing order, so the play icon sits above the video. The views anchored by id
     * are added here too.
     */
    init {
        addView(titleView)
        addView(videoImage)
        addView(playImage)
        addView(tvUploadStatus)
        addView(ivUploadStatus)
        addView(tvUploadNotice)
        addView(uploadProgress)
        addView(divider)
        addView(btnLinearLayout)
    }
}
