/*
 * Runs a recording session: it reads the launch extras, installs RecordContainerView and wires the
 * tab and tip lists to RecordViewModel. It then starts the front camera preview and screen
 * capture. When capture starts, a LOCAL session calls startRecordOnStart(null) directly; other
 * types first request a Tencent user sig, which comes back through requestState as a TRTCSignModel
 * and is passed to startRecordOnStart. The view model's LiveData drives lists, dialogs and the end
 * of the session: FINISHING stops the recorder and saves files, FINISHED opens the success screen.
 * EventBus events from tip items, dialogs, PDF signing and the media layer arrive on the main
 * thread and are turned into view-model calls or dialog changes. isStartRecord gates the exit
 * confirmation, TTS pause/resume and a repeat start on a later sig.
 */
package com.drarara.sdk.ui.record

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.os.Environment
import android.os.SystemClock
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.CameraSelector
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.drakeet.multitype.MultiTypeAdapter
import com.drarara.media.MediaManager
import com.drarara.media.ai.voice.OnVoiceRecognizeListener
import com.drarara.media.event.MediaActionType
import com.drarara.media.event.MediaEvent
import com.drarara.media.record.MediaMuxerWrapper
import com.drarara.media.screen.ScreenCapture
import com.drarara.media.trtc.TRTCManager
import com.drarara.media.trtc.remote.TRTCRemoteViewBean
import com.drarara.media.type.FrameType
import com.drarara.media.type.RecordUserType
import com.drarara.media.util.VideoCallUtil
import com.drarara.sdk.DraraRaSDK
import com.drarara.sdk.R
import com.drarara.sdk.base.UIInfoModel
import com.drarara.sdk.data.model.LocationModel
import com.drarara.sdk.data.model.TRTCSignModel
import com.drarara.sdk.data.model.WeChatQRCodeModel
import com.drarara.sdk.data.type.RecognitionAction
import com.drarara.sdk.data.type.RecognitionSource
import com.drarara.sdk.data.type.RecognitionType
import com.drarara.sdk.data.type.RecordType
import com.drarara.sdk.data.type.RoleType
import com.drarara.sdk.eventbus.DialogActionEvent
import com.drarara.sdk.eventbus.DialogActionType
import com.drarara.sdk.eventbus.PDFSignatureEvent
import com.drarara.sdk.eventbus.PDFSignatureType
import com.drarara.sdk.eventbus.RecordActionEvent
import com.drarara.sdk.eventbus.RecordActionType
import com.drarara.sdk.eventbus.RecordEvent
import com.drarara.sdk.ui.dialog.SimpleInfoDialog
import com.drarara.sdk.ui.record.data.AudioActionState
import com.drarara.sdk.ui.record.data.LocalSignatureWrapModel
import com.drarara.sdk.ui.record.data.PictureDisplayModel
import com.drarara.sdk.ui.record.data.RecognitionActionModel
import com.drarara.sdk.ui.record.data.Recognize
import com.drarara.sdk.ui.record.data.RecordAction
import com.drarara.sdk.ui.record.data.RecordStopActionState
import com.drarara.sdk.ui.record.data.TRTCErrorModel
import com.drarara.sdk.ui.record.data.TipWrapModel
import com.drarara.sdk.ui.record.data.WebWrapModel
import com.drarara.sdk.ui.record.dialog.AgentLicenseView
import com.drarara.sdk.ui.record.dialog.LocalSignatureView
import com.drarara.sdk.ui.record.dialog.PDFView
import com.drarara.sdk.ui.record.dialog.QrCodeView
import com.drarara.sdk.ui.record.dialog.WebDialogView
import com.drarara.sdk.ui.record.tab.TabBindView
import com.drarara.sdk.ui.record.tab.TabModel
import com.drarara.sdk.ui.record.type.AuditItemModel
import com.drarara.sdk.ui.record.type.AuditItemViewBind
import com.drarara.sdk.ui.record.type.AuditScoreItemViewBind
import com.drarara.sdk.ui.record.type.AuditScoreModel
import com.drarara.sdk.ui.record.type.CopyCAItemViewBind
import com.drarara.sdk.ui.record.type.CopyItemViewBind
import com.drarara.sdk.ui.record.type.FaceIDItemViewBind
import com.drarara.sdk.ui.record.type.IDCardItemViewBind
import com.drarara.sdk.ui.record.type.SignVoiceItemViewBind
import com.drarara.sdk.ui.record.type.SignatureItemViewBind
import com.drarara.sdk.ui.record.type.TextItemViewBind
import com.drarara.sdk.ui.record.type.VoiceItemViewBind
import com.drarara.sdk.ui.success.RecordSuccessActivity
import com.drarara.sdk.util.isBTConnected
import com.drarara.sdk.view.LoadingDialog
import com.drarara.sdk.viewmodel.RecordViewModel
import com.drarara.sdk.viewmodel.obtainSignatureResult
import com.drarara.sdk.viewmodel.im.IMErrorModel
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The recording screen: landscape, full screen, kept on while the session is recorded.
 */
class RecordActivity : AppCompatActivity() {

    companion object {
        /**
         * Intent extra keys; start() writes them and onCreate reads the same keys back.
         */
        private const val PARAM_RECORD_TYPE = "record_type"
        private const val PARAM_VIDEO_CALL_NUMBER = "video_call_number"
        private const val PARAM_TRANSACTION_ID = "transaction_id"
        private const val PARAM_LOCATION_INFO = "location_info"
        private const val PARAM_IS_QUALITY = "is_quality"
        private const val PARAM_SHOW_AREA_FLAG = "show_area_flag"
        /**
         * In milliseconds; passed to each bottom-tool click listener built in initViews.
         */
        private const val CLICK_DELAY = 800L

        /**
         * Puts all six values into the intent as extras; recordType goes in as a Serializable and
         * onCreate reads it back with getSerializable.
         */
        fun start(
            context: Context, recordType: RecordType, videoCallNumber: Int, transactionId: Int,
            locationInfo: String, isQuality: Boolean, showAreaFlag: Boolean
        ) {
            val intent = Intent(context, RecordActivity::class.java)
            intent.putExtra(PARAM_RECORD_TYPE, recordType)
            intent.putExtra(PARAM_VIDEO_CALL_NUMBER, videoCallNumber)
            intent.putExtra(PARAM_TRANSACTION_ID, transactionId)
            intent.putExtra(PARAM_LOCATION_INFO, locationInfo)
            intent.putExtra(PARAM_IS_QUALITY, isQuality)
            intent.putExtra(PARAM_SHOW_AREA_FLAG, showAreaFlag)
            context.startActivity(intent)
        }
    }

    /**
     * Defaults kept when the activity is launched without extras; onCreate overwrites them from
     * the intent before anything reads them.
     */
    internal var recordType = RecordType.LOCAL
    internal var videoCallNumber = 0
    internal var transactionId = 0
    internal var locationInfo = ""
    internal var isQuality = false
    internal var showAreaFlag = false

    internal val recordViewModel: RecordViewModel by ViewModelLazy(
        RecordViewModel::class,
        RecordActivityViewModelStoreProvider(this),
        RecordActivityDefaultFactoryProvider(this)
    )
    internal val mediaManager: MediaManager by lazy(RecordActivityMediaManagerProvider)
    internal val containerView: RecordContainerView by lazy { RecordContainerView(this) }
    /**
     * Read by showExitDialog, onResume, onPause and the TRTCSignModel branch of onRequestState.
     */
    internal var isStartRecord = false

    /**
     * These are the same lists the adapters were built with. The observers clear and refill them
     * in place and then call notifyDataSetChanged.
     */
    private val tabItems by lazy(RecordActivityTabItemsProvider)
    private val tipItems by lazy(RecordActivityTipItemsProvider)
    private val tabAdapter by lazy {
        MultiTypeAdapter(tabItems).apply { register(TabModel::class.java, TabBindView()) }
    }
    private val tipAdapter by lazy {
        MultiTypeAdapter(tipItems).apply {
            // Every TipWrapModel uses one of these eight binders; RecordActivityTipBinderSelector
            // chooses which binder each item gets.
            register(TipWrapModel::class).to(
                TextItemViewBind(), VoiceItemViewBind(), SignatureItemViewBind(), SignVoiceItemViewBind(),
                CopyItemViewBind(), CopyCAItemViewBind(), IDCardItemViewBind(), FaceIDItemViewBind()
            ).withKotlinClassLinker(RecordActivityTipBinderSelector)
            // Audit score and audit item models have their own binders; the audit observer fills
            // tipItems with them in place of tips.
            register(AuditScoreModel::class.java, AuditScoreItemViewBind())
            register(AuditItemModel::class.java, AuditItemViewBind())
        }
    }
    private val loadingDialog by lazy { LoadingDialog(this) }
    /**
     * Cached so each pdfDialog emission updates the same PDFView; closeDialog clears it so the
     * next emission builds a new one.
     */
    private var pdfView: PDFView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // With no extras every default stays; a missing or non-RecordType record type falls back
        // to LOCAL, and a missing location becomes "".
        intent.extras?.let {
            recordType = it.getSerializable(PARAM_RECORD_TYPE) as? RecordType ?: RecordType.LOCAL
            videoCallNumber = it.getInt(PARAM_VIDEO_CALL_NUMBER, 0)
            transactionId = it.getInt(PARAM_TRANSACTION_ID, 0)
            locationInfo = it.getString(PARAM_LOCATION_INFO).orEmpty()
            isQuality = it.getBoolean(PARAM_IS_QUALITY, false)
            showAreaFlag = it.getBoolean(PARAM_SHOW_AREA_FLAG, false)
        }
        // Observers and the EventBus subscription are set up before recordViewModel.init and the
        // media calls, so results those calls produce have a receiver.
        setContentView(containerView)
        hideSystemBars()
        initViews()
        observeViewModel()
        EventBus.getDefault().register(this)
        // The same timestamp is the view model's record name and the mp4 file name, so both refer
        // to one recording.
        val recordName = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(Date())
        recordViewModel.init(applicationContext, recordType, transactionId, videoCallNumber, recordName, isQuality)
        mediaManager.startCameraPreview(
            this, this, application, CameraSelector.LENS_FACING_FRONT,
            containerView.localPreview, containerView.focusView
        )
        val metrics = resources.displayMetrics
        // The mp4 goes into the app's own external DCIM directory, named after recordName.
        val path = File(getExternalFilesDir(Environment.DIRECTORY_DCIM), "$recordName.mp4").absolutePath
        // The boolean argument is true for BOTH and TRIPARTITE and false only for LOCAL; the
        // listener's onStart decides how recording starts.
        mediaManager.startScreenCapture(
            this, metrics.widthPixels, metrics.heightPixels, metrics.densityDpi, path,
            recordType != RecordType.LOCAL, screenCaptureListener
        )
    }

    private fun initViews() {
        // Tabs scroll horizontally; tips use a vertical list.
        containerView.tabPager.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        containerView.tabPager.adapter = tabAdapter
        containerView.tabPager.addOnItemTouchListener(RecordActivityTabTouchListener())
        containerView.tipPager.layoutManager = LinearLayoutManager(this)
        containerView.tipPager.adapter = tipAdapter
        containerView.bottomTool.nextStep.setOnClickListener(RecordActivityNextStepListener(CLICK_DELAY, this))
        containerView.bottomTool.previousStep.setOnClickListener(RecordActivityPreviousStepListener(CLICK_DELAY, this))
        containerView.bottomTool.switchCamera.setOnClickListener(RecordActivitySwitchCameraListener(CLICK_DELAY, this))
        // Only the local overlay reports true as the first flag; the remote and insured overlays
        // both report false.
        containerView.localGraphicOverlay.faceSizeListener = { _, count ->
            containerView.updateLocalFaceSize(count)
            recordViewModel.updateFaceRecognizeResult(true, count)
        }
        containerView.remoteGraphicOverlay.faceSizeListener = { _, count ->
            containerView.updateRemoteFaceSize(count)
            recordViewModel.updateFaceRecognizeResult(false, count)
        }
        containerView.insuredGraphicOverlay.faceSizeListener = { _, count ->
            containerView.updateInsuredFaceSize(count)
            recordViewModel.updateFaceRecognizeResult(false, count)
        }
        containerView.showLocalTag(getString(R.string.drarara_record_role_agent))
        // The location is shown only when the flag is set and the string is not empty.
        if (showAreaFlag && locationInfo.isNotEmpty()) containerView.localLocation.text = locationInfo
        // LOCAL has no remote party and shows the cautions view in the remote area. BOTH adds one
        // remote preview; TRIPARTITE adds the remote preview as policy holder plus an insured
        // preview, each with a tag.
        when (recordType) {
            RecordType.LOCAL -> containerView.addCautionsView()
            RecordType.BOTH -> containerView.addRemotePreviewView()
            RecordType.TRIPARTITE -> {
                containerView.addRemotePreviewView()
                containerView.showPolicyHolderTag(RoleType.POLICYHOLDER.roleName)
                containerView.addInsuredPreviewView()
                containerView.showInsuredTag()
            }
        }
    }

    private val screenCaptureListener = object : ScreenCapture.ScreenCaptureListener {
        override fun onError(error: String) {
            containerView.showToast(error)
        }

        override fun onStart() {
            if (recordType == RecordType.LOCAL) {
                // LOCAL needs no TRTC sig, so recording starts with a null model.
                lifecycleScope.launch { startRecordOnStart(null) }
            } else {
                // the sig arrives through requestState (IM login) and starts TRTC there
                recordViewModel.obtainTencentUserSign(DraraRaSDK.getUserId())
            }
        }

        override fun onUserRefuse() {
            // A refused capture closes the screen without starting anything.
            finish()
        }
    }

    /**
     * Both callbacks do nothing; the object is passed only because onActivityResult needs one.
     */
    private val recordCallback = object : MediaMuxerWrapper.MediaRecordCallback {
        override fun onRecordStarted() = Unit

        override fun onRecordStopped(path: String) = Unit
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every activity result is forwarded to mediaManager together with recordCallback.
        mediaManager.onActivityResult(requestCode, resultCode, data, recordCallback)
    }

    private fun observeViewModel() {
        // getContentIfNotHandled returns the content once, so a value delivered again to a new
        // observer is ignored. A non-null tabs list replaces the tab items before the action runs.
        recordViewModel.record.observe(this) { event ->
            val model = event.getContentIfNotHandled() ?: return@observe
            model.tabs?.let {
                tabItems.clear()
                tabItems.addAll(it)
                tabAdapter.notifyDataSetChanged()
            }
            when (model.action) {
                RecordAction.EXIT -> showExitDialog()
                RecordAction.FINISHING -> {
                    // The recorder is stopped before files are saved, so the save runs after the
                    // recording has ended.
                    mediaManager.stopRecord()
                    recordViewModel.saveFilesAfterStopRecord()
                }
                RecordAction.FINISHED -> {
                    // On success the summary screen opens, RecordEvent(true) is posted to
                    // subscribers, and this screen closes.
                    RecordSuccessActivity.start(this, transactionId)
                    EventBus.getDefault().post(RecordEvent(true))
                    finish()
                }
                RecordAction.CANCEL -> finish()
                else -> {}
            }
        }
        // secondTips and audit both replace the whole tip list, so whichever was emitted last is
        // shown; secondTips shows a single model.
        recordViewModel.secondTips.observe(this) { model ->
            tipItems.clear()
            tipItems.add(model)
            tipAdapter.notifyDataSetChanged()
        }
        recordViewModel.audit.observe(this) { items ->
            tipItems.clear()
            tipItems.addAll(items)
            tipAdapter.notifyDataSetChanged()
        }
        recordViewModel.message.observe(this) { event ->
            event.getContentIfNotHandled()?.let { containerView.showToast(it) }
        }
        recordViewModel.skip.observe(this) { event ->
            val content = event.getContentIfNotHandled() ?: return@observe
            SimpleInfoDialog.newInstance(
                getString(R.string.drarara_simple_dialog_title_prompt), content,
                getString(R.string.drarara_simple_dialog_button_confirm),
                getString(R.string.drarara_simple_dialog_button_cancel)
            ).apply {
                // Only confirming runs saveAndUpdateTipOnSkip; cancelling leaves the tip as it is.
                positiveCallback = { lifecycleScope.launch { saveAndUpdateTipOnSkip() } }
            }.show(supportFragmentManager, null)
        }
        recordViewModel.recognize.observe(this) { onRecognizeAction(it) }
        recordViewModel.requestState.observe(this) { onRequestState(it) }
        recordViewModel.pdfDialog.observe(this) { model ->
            model ?: return@observe
            val view = pdfView ?: PDFView(this).also { pdfView = it }
            view.setPDFWrapModel(model)
            containerView.showDialogContent(view)
        }
    }

    private fun onRequestState(info: UIInfoModel<Any>) {
        // Every emission sets the loading dialog's visibility; a message opens an error dialog in
        // addition to whatever info the emission carries.
        if (info.showLoadingView) loadingDialog.show() else loadingDialog.dismiss()
        info.message?.let { showErrorDialog(it) }
        when (val data = info.info) {
            is WeChatQRCodeModel -> containerView.showDialogContent(QrCodeView(this).apply { setQrCode(data.qrCode) })
            is LocalSignatureWrapModel -> containerView.showDialogContent(
                LocalSignatureView(this).apply { setTipWrapModel(data.tipWrapModel) })
            is PictureDisplayModel -> containerView.showDialogContent(AgentLicenseView(this).apply { setModel(data) })
            is WebWrapModel -> containerView.showDialogContent(WebDialogView(this).apply { setWebWrapModel(data) })
            is LocationModel -> if (data.roleType == RoleType.INSURED) {
                // Only INSURED goes to the insured label; any other role is shown as the remote
                // location.
                containerView.showInsuredLocation(data.location.textForDisplay)
            } else {
                containerView.showRemoteLocation(data.location.textForDisplay)
            }
            is TipWrapModel -> tipAdapter.notifyDataSetChanged()
            is TRTCErrorModel -> showErrorDialog(data.message)
            is IMErrorModel -> showErrorDialog(data.message)
            is TRTCSignModel -> if (!isStartRecord) lifecycleScope.launch { startRecordOnStart(data) }
        }
    }

    private fun onRecognizeAction(model: RecognitionActionModel) {
        // The user type and frame type are derived separately. Example: source ALL gives
        // FrameType.ALL_FRAME but RecordUserType.LOCAL, since userTypeOf maps only REMOTE_1 and
        // REMOTE_2.
        val userType = userTypeOf(model.source)
        val frameType = when (model.source) {
            RecognitionSource.REMOTE_1 -> FrameType.REMOTE_FRAME_1
            RecognitionSource.REMOTE_2 -> FrameType.REMOTE_FRAME_2
            RecognitionSource.ALL -> FrameType.ALL_FRAME
            else -> FrameType.LOCAL_FRAME
        }
        // Any action other than START counts as a stop.
        val start = model.action == RecognitionAction.START
        when (model.type) {
            RecognitionType.VoiceRecognize -> if (start) {
                // cloud.appId must parse as an Int, or toInt throws before recognition starts.
                val cloud = DraraRaSDK.tencentCloud
                mediaManager.startVoiceRecognize(
                    applicationContext, cloud.appId.toInt(), cloud.secretId, cloud.secretKey, userType,
                    object : OnVoiceRecognizeListener {
                        override fun onStart() = Unit
                        override fun onStop() = Unit
                        // A failure is reported to the view model as an empty result.
                        override fun onFailure() = recordViewModel.updateVoiceRecognizeResult("")
                        override fun onResultBack(result: String) = recordViewModel.updateVoiceRecognizeResult(result)
                    })
            } else {
                mediaManager.stopVoiceRecognize()
            }
            RecognitionType.FaceRecognize -> if (start) {
                // ALL_FRAME shows the local and remote face-size indicators but not the insured
                // one; only REMOTE_FRAME_2 shows the insured indicator.
                if (frameType == FrameType.LOCAL_FRAME || frameType == FrameType.ALL_FRAME) containerView.showLocalFaceSize()
                if (frameType == FrameType.REMOTE_FRAME_1 || frameType == FrameType.ALL_FRAME) containerView.showRemoteFaceSize()
                if (frameType == FrameType.REMOTE_FRAME_2) containerView.showInsuredFaceSize()
                mediaManager.startFaceRecognize(
                    frameType, containerView.localGraphicOverlay,
                    containerView.remoteGraphicOverlay, containerView.insuredGraphicOverlay
                )
            } else {
                mediaManager.stopFaceRecognize()
                // The media-side stop runs at once; the stopFaceRecognize coroutine for the same
                // frame type runs after it.
                lifecycleScope.launch { stopFaceRecognize(frameType) }
            }
            RecognitionType.IDCardRecognize -> if (start) {
                mediaManager.startOCRTextIdcardRecognize(frameType, object : MediaManager.IDcardCallback {
                    override fun onIDcardCallback(idCardInfo: MediaManager.IDcardInfo, recordUserType: RecordUserType) {
                        // A null name or id is passed on as ""; recordUserType is not used.
                        recordViewModel.updateIDCardRecognizeResult(idCardInfo.name.orEmpty(), idCardInfo.id.orEmpty())
                    }
                })
            } else {
                mediaManager.stopOCRTextIdcardRecognize()
            }
            else -> {}
        }
    }

    /**
     * A null or unmapped source, ALL included, counts as the local user.
     */
    private fun userTypeOf(source: RecognitionSource?) = when (source) {
        RecognitionSource.REMOTE_1 -> RecordUserType.REMOTE1
        RecognitionSource.REMOTE_2 -> RecordUserType.REMOTE2
        else -> RecordUserType.LOCAL
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRecordActionEvent(event: RecordActionEvent) {
        val model = event.tipWrapModel
        val index = event.itemIndex
        when (event.actionType) {
            RecordActionType.AUDIO_PLAY -> recordViewModel.actionAudio(model, AudioActionState.RESTART, index)
            RecordActionType.CHECK -> recordViewModel.checkSecondTip(model, index)
            // Scrolls the tip list down by event.scroll pixels, or not at all when it is null.
            RecordActionType.HEIGHT_CHANGED -> containerView.tipPager.smoothScrollBy(0, event.scroll ?: 0)
            RecordActionType.MESSAGE -> event.messageId?.let { containerView.showToast(it) }
            RecordActionType.URL_CLICK -> event.url?.let { recordViewModel.urlClickInfo(model, it, index) }
            RecordActionType.VOICE_RECOGNIZE -> recordViewModel.startVoiceRecognize(model, index)
            // the voice result view has switched the item's source already
            RecordActionType.CHANGE_AUDIO_DATA_SOURCE -> mediaManager.changeAudioDataSource(
                userTypeOf(model.items.getOrNull(index)?.recognize?.recognitionSource)
            )
            RecordActionType.ID_CARD_RECOGNIZE -> recordViewModel.startIDCardRecognize(model, index)
            // The signature lookup uses the qrCodeObjectId held by the view model, not a value
            // from the event.
            RecordActionType.SIGNATURE_RESULT -> lifecycleScope.launch {
                recordViewModel.obtainSignatureResult(recordViewModel.qrCodeObjectId, model)
            }
            RecordActionType.LOCAL_SIGNATURE -> recordViewModel.obtainLocalSignatureInfo(model, index)
            RecordActionType.QR_CODE_SIGNATURE -> recordViewModel.obtainQRCode(model, index)
            RecordActionType.MINI_PROGRAM_SIGNATURE -> recordViewModel.sendSignContent(videoCallNumber, model)
            RecordActionType.RERECORD -> recordViewModel.rerecord(model)
            // The local preview provides its own bitmap; the remote and insured views are drawn
            // into a new bitmap, and a view that has not been laid out gives null.
            RecordActionType.FACE_ID_CAPTURE_LOCAL -> captureFace(containerView.localPreview.bitmap, model, index)
            RecordActionType.FACE_ID_CAPTURE_REMOTE -> captureFace(drawToBitmap(containerView.remotePreview), model, index)
            RecordActionType.FACE_ID_CAPTURE_INSURE -> captureFace(drawToBitmap(containerView.insuredPreview), model, index)
            else -> {}
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDialogActionEvent(event: DialogActionEvent) {
        val model = event.tipWrapModel
        when (event.actionType) {
            DialogActionType.AUDIO_PLAY -> model?.let { recordViewModel.pdfActionAudio(it, AudioActionState.PLAY, event.itemIndex) }
            DialogActionType.AUDIO_PAUSE -> model?.let { recordViewModel.pdfActionAudio(it, AudioActionState.PAUSE, event.itemIndex) }
            DialogActionType.AUDIO_REPLAY -> model?.let { recordViewModel.pdfActionAudio(it, AudioActionState.RESTART, event.itemIndex) }
            DialogActionType.MESSAGE -> event.messageId?.let { containerView.showToast(it) }
            DialogActionType.SIGNATURE_RESULT -> model?.let {
                lifecycleScope.launch { recordViewModel.obtainSignatureResult(recordViewModel.qrCodeObjectId, it) }
            }
            DialogActionType.QR_CODE_SIGNATURE -> model?.let { recordViewModel.obtainQRCode(it, event.itemIndex) }
            DialogActionType.MINI_PROGRAM_SIGNATURE -> model?.let { recordViewModel.sendSignContent(videoCallNumber, it) }
            // The dialog is closed whether or not a sign id came back.
            DialogActionType.CLOSE -> {
                closeDialog(event.dialogView)
                // the local signature page closes with the signed object's id
                if (event.signObjectId.isNotEmpty()) {
                    model?.let { recordViewModel.updateLocalSignatureInfo(it, event.itemIndex, event.signObjectId) }
                }
            }
            DialogActionType.CLOSE_AND_NEXT -> {
                // The dialog is closed first, then updateDialogState runs for the model.
                closeDialog(event.dialogView)
                model?.let { recordViewModel.updateDialogState(it) }
            }
            else -> {}
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPDFSignatureEvent(event: PDFSignatureEvent) {
        val model = event.pdfWrapModel
        when (event.actionType) {
            PDFSignatureType.OPEN -> LocalSignatureView(this).also {
                pdfSignatureView = it
                it.setPDFWrapModel(model)
                containerView.showDialogContent(it)
            }
            PDFSignatureType.UPDATE -> {
                pdfSignatureView?.let { containerView.hideDialog(it) }
                pdfSignatureView = null
                lifecycleScope.launch { recordViewModel.obtainSignatureResult(model.signObjectId.orEmpty(), model.tipWrapModel) }
            }
            else -> {
                pdfSignatureView?.let { containerView.hideDialog(it) }
                pdfSignatureView = null
            }
        }
    }

    private var pdfSignatureView: LocalSignatureView? = null

    private fun closeDialog(view: View) {
        // The view is compared by identity. Closing the PDF view drops the cached instance and
        // clears isPDFPlay; any view is then hidden.
        if (view === pdfView) {
            pdfView = null
            recordViewModel.isPDFPlay = false
        }
        containerView.hideDialog(view)
    }

    private fun captureFace(bitmap: Bitmap?, model: TipWrapModel, index: Int) {
        // A null bitmap from an empty preview does nothing.
        bitmap ?: return
        // The bitmap is stored on the item at model.handleIndex, while index is passed to
        // updateFaceIDAuthState. If that item's recognize is not FaceIDAuthRecognize, nothing is
        // stored but the update still runs.
        val item = model.items[model.handleIndex]
        (item.recognize as? Recognize.FaceIDAuthRecognize)?.faceResult = bitmap
        recordViewModel.updateFaceIDAuthState(model, index)
    }

    private fun drawToBitmap(view: View): Bitmap? {
        // A 0x0 view has not been laid out and gives null instead of throwing in createBitmap.
        // Example: a 640x360 view gives an ARGB_8888 bitmap of 640 × 360 × 4 = 921,600 bytes.
        if (view.width == 0 || view.height == 0) return null
        return Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
    }

    private fun showErrorDialog(message: String) {
        // A single-button dialog; confirming only closes it.
        SimpleInfoDialog.newSingleBtnInstance(
            getString(R.string.drarara_simple_dialog_title_prompt), message,
            getString(R.string.drarara_simple_dialog_button_confirm)
        ).show(supportFragmentManager, null)
    }

    private fun showExitDialog() {
        // Before recording starts there is nothing to save, so exiting closes the screen at once.
        if (!isStartRecord) {
            finish()
            return
        }
        SimpleInfoDialog.newInstance(
            getString(R.string.drarara_simple_dialog_title_prompt), getString(R.string.drarara_record_exit_tip),
            getString(R.string.drarara_simple_dialog_button_confirm),
            getString(R.string.drarara_simple_dialog_button_cancel)
        ).apply {
            // Confirming ends the recording with INTERRUPT as the stop state; cancelling keeps
            // recording.
            positiveCallback = { recordViewModel.startFinishRecord(RecordStopActionState.INTERRUPT) }
        }.show(supportFragmentManager, null)
    }

    internal fun hideSystemBars() {
        WindowCompat.getInsetsController(window, window.decorView)?.apply {
            hide(WindowInsetsCompat.Type.systemBars())
            // Bars stay hidden and reappear only for a moment when the user swipes from the edge.
            systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }
    }

    internal fun startRecord() {
        mediaManager.startRecord()
        // The chronometer's base is set to now, so it counts from zero at the moment recording
        // starts.
        containerView.bottomTool.chronometer.base = SystemClock.elapsedRealtime()
        containerView.bottomTool.chronometer.start()
    }

    internal fun startTRTC(model: TRTCSignModel) {
        // The first remote view is REMOTE1, whose user id is the BOTH user for BOTH sessions and
        // the policy holder for any other type. Only TRIPARTITE adds the insured view as REMOTE2.
        val remoteViews = arrayListOf(
            TRTCRemoteViewBean(
                if (recordType == RecordType.BOTH) VideoCallUtil.getBothUserId(videoCallNumber)
                else VideoCallUtil.getPolicyHolderUserId(videoCallNumber),
                containerView.remotePreview, RecordUserType.REMOTE1
            )
        )
        if (recordType == RecordType.TRIPARTITE) {
            remoteViews.add(
                TRTCRemoteViewBean(VideoCallUtil.getInsuredUserId(videoCallNumber), containerView.insuredPreview, RecordUserType.REMOTE2)
            )
        }
        mediaManager.startTrtc(
            remoteViews,
            TRTCManager.TRTCParamBean(model.sdkAppId, DraraRaSDK.getUserId(), videoCallNumber, model.userSig)
        )
        // until the other parties enter the room
        showRemoteLoading(true)
        if (recordType == RecordType.TRIPARTITE) showInsuredLoading(true)
    }

    /**
     * These flags mirror what the loading views show, so repeated enter and exit events for the
     * same party do not show or hide them again.
     */
    private var remoteLoading = false
    private var insuredLoading = false

    private fun showRemoteLoading(show: Boolean) {
        if (show == remoteLoading) return
        remoteLoading = show
        if (show) {
            // Only TRIPARTITE labels the remote loading view with the policy holder role name;
            // other types pass "".
            containerView.showRemoteLoadingView(if (recordType == RecordType.TRIPARTITE) RoleType.POLICYHOLDER.roleName else "")
        } else {
            containerView.hideRemoteLoadingView()
        }
    }

    private fun showInsuredLoading(show: Boolean) {
        if (show == insuredLoading) return
        insuredLoading = show
        if (show) containerView.showInsuredLoadingView() else containerView.hideInsuredLoadingView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMediaEvent(event: MediaEvent) {
        // Entering the room hides a party's loading view and leaving shows it again; other action
        // types are ignored.
        when (event.actionType) {
            MediaActionType.ENTER_ROOM_REMOTE1 -> showRemoteLoading(false)
            MediaActionType.ENTER_ROOM_REMOTE2 -> showInsuredLoading(false)
            MediaActionType.EXIT_ROOM_REMOTE1 -> showRemoteLoading(true)
            MediaActionType.EXIT_ROOM_REMOTE2 -> showInsuredLoading(true)
        }
    }

    internal fun checkIsBTConnected() {
        // Shows a toast only when Bluetooth is connected; otherwise nothing happens.
        if (isBTConnected()) containerView.showToast(R.string.drarara_record_bluetooth_connected)
    }

    override fun onResume() {
        super.onResume()
        // TTS is resumed on return and paused on leaving only once recording has started.
        if (isStartRecord) recordViewModel.resumeTTSPlay()
    }

    override fun onPause() {
        super.onPause()
        if (isStartRecord) recordViewModel.pauseTTSPlay()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back never calls super, so it never closes the screen directly. While a dialog is
        // showing it does nothing; otherwise it asks the view model for the previous step.
        if (containerView.hasDialogShowing()) return
        recordViewModel.onPreviousStep()
    }

    override fun onDestroy() {
        // Unregistering first means no event handler runs while the loading dialog and media
        // resources are being released.
        EventBus.getDefault().unregister(this)
        loadingDialog.dismiss()
        mediaManager.release()
        super.onDestroy()
    }
}
