/*
 * Shows a recorded transaction's video for preview and drives its upload. On creation it reads the
 * transaction number from the intent, passes it to VideoPreviewModel, and reacts to the model's
 * uiInfo. A TransactionAndFile fills the thumbnail, reads a quality flag from the transaction meta
 * JSON and starts observing upload progress, while a Boolean decides between finishing and a
 * subscription prompt. The upload button's tag carries the current UploadState code and gates
 * playing, uploading and leaving. The success and failure dialogs use fragment tags so repeated
 * status emissions do not stack them.
 */
package com.drarara.sdk.ui.play

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.drarara.common.extension.colorInt
import com.drarara.common.extension.onClick
import com.drarara.sdk.R
import com.drarara.sdk.data.database.TransactionAndFile
import com.drarara.sdk.data.database.entity.TransactionFileEntity
import com.drarara.sdk.ui.dialog.SimpleInfoDialog
import com.drarara.sdk.upload.stopUploadVideo
import com.drarara.sdk.upload.type.UploadState
import com.drarara.sdk.util.lightStatusBar
import com.drarara.sdk.util.showSnackBar
import com.drarara.sdk.util.statusBarColor
import com.drarara.sdk.viewmodel.VideoPreviewModel
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

class VideoPreviewActivity : AppCompatActivity() {
    companion object {
        /**
         * Lives in the companion, so it is shared by every instance and outlives any single
         * activity; its current value is appended as the failure reason in showUpdateFailedDialog.
         */
        var errorMsg = ""
        private const val PARAM_TRANSACTION_NO = "transaction_no"
        /**
         * Only the transaction number travels in the intent; everything else is loaded through the
         * view model from that number.
         */
        fun start(context: Context, transactionNo: String) {
            val intent = Intent(context, VideoPreviewActivity::class.java)
            intent.putExtra(PARAM_TRANSACTION_NO, transactionNo)
            context.startActivity(intent)
        }
    }

    private lateinit var videoPreviewView: VideoPreviewView

    /**
     * Stays empty if the intent carries no extras, and is then passed to viewModel.init as is.
     */
    private var transactionNo = ""

    /**
     * Set from the qualityRecordFlag entry of the transaction meta; it only changes the wording of
     * the upload success dialog.
     */
    private var isQuality = false

    /**
     * Obtained through ViewModelProvider, so the same model instance is kept across configuration
     * changes of this activity.
     */
    private val viewModel: VideoPreviewModel by lazy { ViewModelProvider(this)[VideoPreviewModel::class.java] }

    /**
     * Filled from the TransactionAndFile delivered by uiInfo; until then, play, upload and
     * reupload clicks see null and show an error snackbar or do nothing.
     */
    var videoInfo: TransactionFileEntity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        videoPreviewView = VideoPreviewView(this)
        setContentView(videoPreviewView)
        intent.extras?.let {
            transactionNo = it.getString(PARAM_TRANSACTION_NO, "")
        }
        // Uses a white status bar with light-status-bar styling to match the white title area.
        window?.run {
            lightStatusBar(decorView)
            statusBarColor(colorInt(R.color.drarara_white))
        }
        videoPreviewView.titleView.toolbar.setNavigationOnClickListener {
            backPressed()
        }
        // The callback is enabled permanently, so every system back press is routed through
        // backPressed instead of finishing directly.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = backPressed()
        })
        // The model is initialised and observed before the click handlers are set.
        initViewModel()
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs on every destroy, including when the activity is recreated after a configuration
        // change.
        stopUploadVideo(this)
    }

    /**
     * 处理物理返回键。如果正在上传双录视频并且视频没有完整上传成功，需要提示用户终止上传双录视频
     */
    private fun backPressed() {
        // The tag holds an UploadState code; only WAITING and UPLOADING ask for confirmation, and
        // every other value, including null, finishes at once.
        val state = videoPreviewView.btnUpload.tag
        if (state == UploadState.WAITING.code || state == UploadState.UPLOADING.code) {
            showExitNoticeDialog()
        } else {
            finish()
        }
    }

    /**
     * 校验文件是否存在，如果文件不存在不允许进入页面
     */
    private fun checkFileExists(entity: TransactionFileEntity) =
        File(entity.tipsPath).exists() && File(entity.path).exists()

    private fun initVideoThumbPlayer() {
        videoInfo?.run {
            // A blank path or a missing file leaves the image view unchanged.
            if (videoThumbnail.isNotBlank()) {
                val thumbFile = File(videoThumbnail)
                if (thumbFile.exists()) {
                    val uri = Uri.fromFile(thumbFile)
                    videoPreviewView.videoImage.setImageURI(uri)
                }
            }
        }
    }

    private fun initView() {
        videoPreviewView.playImage.onClick {
            // Playing is refused while the tag shows WAITING or UPLOADING.
            if ((videoPreviewView.btnUpload.tag == UploadState.WAITING.code
                        || videoPreviewView.btnUpload.tag == UploadState.UPLOADING.code)
            ) {
                showSnackBar("视频正在上传中，暂时无法播放")
            } else {
                videoInfo?.run {
                    if (path.isNotBlank()) {
                        playVideo(videoInfo!!.path)
                    }
                }
            }
        }
        videoPreviewView.btnUpload.onClick {
            val view = it
            val entity = videoInfo
            if (entity == null || entity.path.isBlank()) {
                showSnackBar("获取双录视频数据失败")
            } else if (view.tag == UploadState.NOT_UPLOAD.code
                || view.tag == UploadState.FAILED.code
            ) {
                viewModel.uploadTransaction(this@VideoPreviewActivity, entity.transactionId, false)
            }
        }

        videoPreviewView.btnReUpload.onClick {
            val entity = videoInfo
            if (entity == null || entity.path.isBlank()) {
                showSnackBar("获取双录视频数据失败")
            } else {
                val dialog = SimpleInfoDialog.newInstance(
                    getString(R.string.drarara_video_preview_dialog_title),
                    getString(R.string.drarara_video_preview_reupload_tips),
                    getString(R.string.drarara_simple_dialog_button_cancel),
                    getString(R.string.drarara_video_preview_btn_reupload)
                )
                dialog.setNegativeCallback {
                    // Reads videoInfo again when the dialog button is pressed, and passes true as
                    // the third argument, whereas the upload button passes false.
                    viewModel.uploadTransaction(this@VideoPreviewActivity, videoInfo!!.transactionId, true)
                }
                dialog.show(supportFragmentManager, null)
            }
        }
    }

    private fun initViewModel() {
        viewModel.init(
            applicationContext,
            transactionNo
        )
        viewModel.uiInfo.observe(this) {
            // Only content returned non-null by getContentIfNotHandled is acted on.
            it.getContentIfNotHandled()?.let { uiInfoModel ->
                if (uiInfoModel.info == null) {
                    showQueryDataFailureDialog()
                } else {
                    val info = uiInfoModel.info
                    if (info is TransactionAndFile) {//双录视频详情
                        videoInfo = info.file
                        // Both the video file and its tips file must exist on disk; otherwise the
                        // data failure dialog closes the page.
                        if (videoInfo != null && checkFileExists(videoInfo!!)) {
                            initVideoThumbPlayer()
                            val metaStr = info.transaction.transactionMeta
                            if (metaStr != null) {
                                try {
                                    // Expected shape, for example
                                    // [{"key":"qualityRecordFlag","type":"enums","value":["是"]}],
                                    // which sets isQuality to true. Any parse error is caught,
                                    // leaving isQuality at its previous value.
                                    val array = JSONArray(metaStr)
                                    for (i in 0 until array.length()) {
                                        // Each element is reparsed as a JSON object, so a
                                        // non-object element throws and ends the whole loop
                                        // through the catch.
                                        val jsonObject = JSONObject(array.get(i).toString())
                                        if (jsonObject.optString("key") == "qualityRecordFlag") {
                                            when (jsonObject.getString("type")) {
                                                "enums" -> {
                                                    val tt = jsonObject.getJSONArray("value")
                                                    val type =
                                                        object : TypeToken<ArrayList<String?>?>() {}.type
                                                    val stringList: ArrayList<String>? =
                                                        Gson().fromJson(tt.toString(), type)
                                                    // An empty or null list leaves isQuality unchanged;
                                                    // only the first element is compared.
                                                    if (stringList != null && stringList.size > 0) {
                                                        isQuality = stringList[0] == "是"
                                                    }
                                                }
                                            }
                                            // The search stops at the first qualityRecordFlag
                                            // entry, even when its type is not enums.
                                            break
                                        }
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            // Progress changes after this point arrive through the observer
                            // registered here.
                            observeUploadStatus(info.transaction.id)
                            // Shows the state from the loaded snapshot immediately, before the
                            // observer delivers anything.
                            videoPreviewView.updateUploadStatus(
                                info.transaction.uploadState,
                                info.file?.uploadedProgress//上传进度
                            )
                        } else {
                            showQueryDataFailureDialog()
                        }
                    } else if (info is Boolean) {//订阅消息操作提示
                        // True finishes the page directly; false offers the subscription prompt,
                        // and either of its buttons also finishes.
                        if (info) {
                            finish()
                        } else {
                            val dialog = SimpleInfoDialog.newInstance(
                                getString(R.string.drarara_video_preview_dialog_title),
                                getString(R.string.drarara_subscribe_msg_tip),
                                getString(R.string.drarara_simple_dialog_button_confirm),
                                getString(R.string.drarara_simple_dialog_button_cancel)
                            )
                            dialog.setPositiveCallback {
                                // The subscription request is only posted as a string event on the
                                // default EventBus; handling happens wherever that event is
                                // subscribed.
                                EventBus.getDefault()
                                    .post("vcs_subscribe_miniProgram_msg")
                                finish()
                            }
                            dialog.setNegativeCallback {
                                finish()
                            }
                            dialog.show(supportFragmentManager, null)
                        }
                    }
                }
            }
        }
    }

    private fun observeUploadStatus(transactionId: Int) {
        viewModel.observeUploadStatus(transactionId).observe(this) {
            if (it == null) {//库中无数据标识上传成功
                // 1.0f is passed as full progress because no row remains to read progress from.
                videoPreviewView.updateUploadStatus(UploadState.UPLOADED, 1.0f)
                showUploadSuccessDialog()
            } else {
                timber.log.Timber.d("上传进度 progress=${it.file?.uploadedProgress}")
                videoPreviewView.updateUploadStatus(
                    it.transaction.uploadState,
                    it.file?.uploadedProgress
                )
                // The failure dialog is shown on each FAILED emission, with showUpdateFailedDialog
                // itself skipping it while one is already displayed.
                if (it.transaction.uploadState == UploadState.FAILED) {
                    showUpdateFailedDialog()
                }
            }
        }
    }

    private fun playVideo(localPath: String) {
        VideoPlayActivity.start(this, localPath)
    }

    /**
     * 双录视频中断上传操作提示
     */
    private fun showExitNoticeDialog() {
        val dialog = SimpleInfoDialog.newInstance(
            getString(R.string.drarara_video_preview_dialog_title),
            getString(
                R.string
                    .drarara_video_preview_exit_content
            ),
            getString(R.string.drarara_simple_dialog_button_cancel),
            getString(R.string.drarara_video_preview_exit_exit_btn)
        )
        dialog.setNegativeCallback {
            stopUploadVideo(this)
            finish()
        }
        dialog.show(supportFragmentManager, null)
    }

    private fun showQueryDataFailureDialog() {
        val dialog = SimpleInfoDialog.newSingleBtnInstance(
            getString(R.string.drarara_video_preview_dialog_title),
            getString(
                R.string
                    .drarara_video_preview_data_null
            ),
            getString(R.string.drarara_video_preview_dialog_confirm)
        )
        dialog.setPositiveCallback {
            finish()
        }
        dialog.show(supportFragmentManager, null)
    }

    private fun showUploadSuccessDialog() {
        // The status observer can report success more than once, so an existing dialog under this
        // tag suppresses another.
        if (supportFragmentManager.findFragmentByTag("uploadSuccess") != null) {
            //已有弹窗正在展示，不重复展示
            return
        }
        // A quality-flagged transaction gets the fixed short text; otherwise the longer text comes
        // from resources.
        val hintTxt = if (isQuality) {
            "视频已上传成功"
        } else {
            getString(R.string.drarara_video_preview_upload_success)
        }
        val dialog = SimpleInfoDialog.newSingleBtnInstance(
            getString(R.string.drarara_video_preview_dialog_title),
            hintTxt,
            getString(R.string.drarara_video_preview_dialog_confirm)
        )
        dialog.setPositiveCallback {
            // Confirming success asks the model for the bind state, whose Boolean result is
            // handled in the uiInfo observer.
            viewModel.obtainWxBindState()
        }
        dialog.show(supportFragmentManager, "uploadSuccess")
    }

    private fun showUpdateFailedDialog() {
        if (supportFragmentManager.findFragmentByTag("uploadFailed") != null) {
            //已有弹窗正在展示，不重复展示
            return
        }
        // The failure reason is whatever errorMsg holds when the dialog is built, possibly empty.
        val content = "当前双录视频还未上传成功，退出后可以重新回到双录管理-未上传，继续上传双录视频。\n失败原因：$errorMsg"
        val ssb = SpannableString(content)
        val highlight = "双录管理-未上传"
        val index = content.indexOf(highlight)
        // The span covers the highlight text from its first occurrence to index + len, colouring
        // it blue.
        val len = highlight.length
        // The highlighted range is found in the fixed text above, so index is never -1.
        ssb.setSpan(ForegroundColorSpan(Color.parseColor("#4A90E2")), index, index + len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val dialog = SimpleInfoDialog.newSingleBtnInstance(
            getString(R.string.drarara_video_preview_dialog_title),
            ssb,
            getString(R.string.drarara_video_preview_dialog_confirm)
        )

        dialog.setPositiveCallback {
        }
        // Shown under a tag so a later FAILED emission does not open a second copy while this one
        // is present.
        dialog.show(supportFragmentManager, "uploadFailed")
    }
}
