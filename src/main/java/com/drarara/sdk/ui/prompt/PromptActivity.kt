/*
 * Runs the pre-recording screen. It reports free internal storage, offers recording-type radio
 * options whose visibility depends on view-model flags, and can gate recording behind a device
 * check. When DraraRaSDK.environmentCheckEnabled is set, startEnvironmentCheck checks network,
 * camera and microphone at once. It then chains TTS playback, speech recognition and location
 * lookup through dialogs and callbacks, and each step calls the next until checkLocationState
 * reaches checkFinished. The state fields are shared between these steps and the weak-referenced
 * callback classes that write back into the activity. startRecord checks storage, maps the chosen
 * option to a type code, fetches location if none is cached, and loads the transaction number off
 * the main thread before calling obtainTipsInBackground.
 */
package com.drarara.sdk.ui.prompt

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Environment
import android.os.StatFs
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelLazy
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import com.tencent.qcloudtts.callback.QCloudPlayerCallback
import com.tencent.qcloudtts.callback.TtsExceptionHandler
import com.tencent.qcloudtts.exception.TtsException
import com.drarara.ai.tencent.tts.TencentTtsController
import com.drarara.common.extension.MemoryUnit
import com.drarara.common.extension.byteToSize
import com.drarara.common.extension.colorFromAttr
import com.drarara.common.extension.colorInt
import com.drarara.common.extension.dp
import com.drarara.common.extension.getFileSizeString
import com.drarara.media.ai.voice.VoiceManager
import com.drarara.media.type.RecordUserType
import com.drarara.sdk.R
import com.drarara.sdk.DraraRaSDK
import com.drarara.sdk.data.repository.TransactionRepository
import com.drarara.sdk.data.type.RecordType
import com.drarara.sdk.environment.EnvironmentChecker
import com.drarara.sdk.eventbus.RecordEvent
import com.drarara.sdk.location.LocationListener
import com.drarara.sdk.location.LocationManager
import com.drarara.sdk.ui.dialog.SimpleInfoDialog
import com.drarara.sdk.ui.record.RecordActivity
import com.drarara.sdk.util.convertHighlightText
import com.drarara.sdk.util.lightStatusBar
import com.drarara.sdk.util.statusBarColor
import com.drarara.sdk.view.LoadingDialog
import com.drarara.sdk.view.TitleView
import com.drarara.sdk.viewmodel.TransactionViewModel
import java.lang.ref.WeakReference
import java.util.Locale
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import logging.core.Logger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Screen shown before recording. It shows free storage and the recording-type options, and, when
 * DraraRaSDK.environmentCheckEnabled is set, runs an environment check before recording can
 * start.
 */
class PromptActivity : AppCompatActivity() {

    /**
     * Views are bound by bindView in onCreate, so reading any of them before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var titleView: TitleView
    lateinit var nsvContent: NestedScrollView
    lateinit var tvMixStorage: TextView
    lateinit var tvFreeStorage: TextView
    lateinit var pbStorage: ProgressBar
    lateinit var rgRecordType: RadioGroup
    lateinit var rbLocal: RadioButton
    lateinit var rbBoth: RadioButton
    lateinit var ivBoth: ImageView
    lateinit var rbTripartite: RadioButton
    lateinit var ivTripartite: ImageView
    lateinit var tvLocal: TextView
    lateinit var tvBoth: TextView
    lateinit var tvTripartite: TextView
    lateinit var vLine: View
    lateinit var rlEnvironment: RelativeLayout
    lateinit var tvReCheck: TextView
    lateinit var clCheckState: ConstraintLayout
    lateinit var ivNetworkQuestion: ImageView
    lateinit var tvNetworkState: TextView
    lateinit var ivCameraQuestion: ImageView
    lateinit var tvCameraState: TextView
    lateinit var ivMicrophoneQuestion: ImageView
    lateinit var tvMicrophoneState: TextView
    lateinit var ivTtsQuestion: ImageView
    lateinit var tvTtsState: TextView
    lateinit var ivVoiceRecognizeQuestion: ImageView
    lateinit var tvVoiceRecognizeState: TextView
    lateinit var ivLocationQuestion: ImageView
    lateinit var tvLocationState: TextView
    lateinit var btnStart: MaterialButton

    /**
     * Cancelled in onDestroy when set.
     */
    internal var countDownTimer: CountDownTimer? = null

    /**
     * Both flags start false and are filled only by the coroutine launched in onCreate, so any
     * read before it runs sees false. Both are forwarded to RecordActivity.start.
     */
    internal var isQuality = false
    internal var showAreaFlag = false

    internal var roomNumber: Int = 0
    /**
     * Read from the launch intent extra, defaulting to 0 when absent. It keys the view-model init
     * and every transaction-number query.
     */
    internal var transactionId = 0

    /**
     * Becomes true once the first full check chain reaches checkFinished. From then on, network
     * broadcasts re-run the network check, and changeState with a final result refreshes the start
     * button.
     */
    private var isChecked = false
    var networkState = false
    /**
     * Camera and microphone use -1 for not yet checked, 0 for available, and any other value from
     * EnvironmentChecker for unavailable. The boolean states use false both for unchecked and for
     * failed.
     */
    var cameraState = -1
    var microphoneState = -1
    var ttsState = false
    var voiceRecognizeState = false
    var locationState = false
    /**
     * Empty means no location has been obtained yet, and startRecord fetches one in that case.
     * When set, it holds the city alone if province equals city, otherwise province followed by
     * city.
     */
    internal var provinceAndCity = ""
    internal var district = "" // 区县

    internal val viewModel: TransactionViewModel by ViewModelLazy(TransactionViewModel::class, ViewModelStoreProvider(this), DefaultViewModelFactoryProvider(this))
    /**
     * Shared by the view-model loading flag, location lookups and TTS playback, so each caller
     * sets its own message before show.
     */
    internal val loadingDialog by lazy {
        LoadingDialog(
            this,
            getString(R.string.drarara_record_loading),
            false
        )
    }
    /**
     * Created on first use, which happens only when a check runs.
     */
    private val environmentChecker by lazy { EnvironmentChecker(this) }
    /**
     * Created only when the environment check is enabled, which is why onDestroy unregisters it
     * only when non-null.
     */
    private var netWorkStateReceiver: BroadcastReceiver? = null
    private var tencentTtsController: TencentTtsController? = null
    internal var voiceManager: VoiceManager? = null

    companion object {

        private const val TAG = "PromptActivity"

        private const val PARAM_TRANSACTION_ID = "transaction_id"

        /**
         * Puts the id under PARAM_TRANSACTION_ID, and onCreate reads it back with a default of 0.
         */
        fun start(context: Context, transactionId: Int) {
            val intent = Intent(context, PromptActivity::class.java)
            intent.putExtra(PARAM_TRANSACTION_ID, transactionId)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.drarara_activity_prompt)

        bindView()

        // Registration is required for the @Subscribe handlers below and is balanced by unregister
        // in onDestroy.
        EventBus.getDefault().register(this)

        val bundle = intent.extras
        if (null != bundle) {
            transactionId = bundle.getInt(PARAM_TRANSACTION_ID, 0)
        }

        window?.let {
            val decorView = it.decorView
            it.lightStatusBar(decorView)
            it.statusBarColor(colorInt(R.color.drarara_white))
        }

        titleView.setCenterTitle(getString(R.string.drarara_title_prompt))
        titleView.toolbar.setNavigationOnClickListener {
            finish()
        }

        // 剩余存储空间
        val externalStatFs = StatFs(Environment.getDataDirectory().path)
        // Despite the names, the first value is the available bytes and the second the total bytes
        // of the data partition, which is the order setStorage expects.
        val `availableBlocks` = externalStatFs.availableBytes
        val blockSize = externalStatFs.totalBytes
        setStorage(`availableBlocks`, blockSize)

        // The block is dispatched, not run inline, so it executes after onCreate returns.
        // View-model calls here may suspend without blocking the UI thread.
        MainScope().launch(Dispatchers.Main) {
            isQuality = viewModel.isQuality()
            showAreaFlag = viewModel.showAreaFlag()

            // Without video-call support only local recording remains. With it, the two-party
            // option is shown and the three-party option depends on the checks below.
            if (!viewModel.isSupportVideoCall()) {
                rbBoth.visibility = View.GONE
                ivBoth.visibility = View.GONE
                tvBoth.visibility = View.GONE
                rbTripartite.visibility = View.GONE
                ivTripartite.visibility = View.GONE
                tvTripartite.visibility = View.GONE
            } else {
                rbBoth.visibility = View.VISIBLE
                ivBoth.visibility = View.VISIBLE
                tvBoth.visibility = View.VISIBLE
                // 同一个人只能选择 本人录制
                if (viewModel.isSameToAppnt()) {
                    rbTripartite.visibility = View.GONE
                    ivTripartite.visibility = View.GONE
                    tvTripartite.visibility = View.GONE
                } else {
                    // 投保人本人和质检也只能本人录制
                    if (viewModel.isSelfInsure() || isQuality) {
                        rbTripartite.visibility = View.GONE
                        ivTripartite.visibility = View.GONE
                        tvTripartite.visibility = View.GONE
                    } else {
                        rbTripartite.visibility = View.VISIBLE
                        ivTripartite.visibility = View.VISIBLE
                        tvTripartite.visibility = View.VISIBLE
                    }
                }
            }
        }

        initViewModel()

        // With the check enabled, the start button first reads as an environment check and the
        // check views appear. Otherwise the button reads as record from the start.
        if (DraraRaSDK.environmentCheckEnabled) {
            vLine.visibility = View.VISIBLE
            rlEnvironment.visibility = View.VISIBLE
            clCheckState.visibility = View.VISIBLE
            btnStart.text = getString(R.string.drarara_prompt_environment_check)
            initEnvironmentCheck()
        } else {
            vLine.visibility = View.GONE
            rlEnvironment.visibility = View.GONE
            clCheckState.visibility = View.GONE
            btnStart.text = getString(R.string.drarara_prompt_record)
        }

        ivBoth.setOnClickListener(RemoteDoubleRecordClickListener(800L, this))
        ivTripartite.setOnClickListener(RemoteThreeLocationClickListener(800L, this))

        tvLocal.setOnClickListener(VideoCallLocalClickListener(800L))
        tvBoth.setOnClickListener(VideoCallBothClickListener(800L))
        tvTripartite.setOnClickListener(VideoCallTripartiteClickListener(800L))

        btnStart.setOnClickListener(CameraPermissionClickListener(800L, this))
    }

    override fun onDestroy() {
        super.onDestroy()

        EventBus.getDefault().unregister(this)

        // Teardown releases everything created for the check: the timer, the connectivity
        // receiver, TTS playback and the voice manager.
        countDownTimer?.cancel()

        netWorkStateReceiver?.let {
            unregisterReceiver(it)
        }
        tencentTtsController?.stop()

        voiceManager?.release()
    }

    override fun onPause() {
        super.onPause()
        // Playback pauses while the screen is in the background and resumes on return. Both calls
        // do nothing when the check is disabled, because the controller is then null.
        tencentTtsController?.pause()
    }

    override fun onResume() {
        super.onResume()
        tencentTtsController?.resume()
    }

    private fun initViewModel() {
        viewModel.init(applicationContext, transactionId)

        // The dialog and snackbar run only when getContentIfNotHandled yields content.
        // showLoadingView is read with peekContent on every emission, so the loading dialog
        // follows each update even for an event already handled.
        viewModel.uiInfo.observe(this) { uiInfoModelEvent ->
            val uiInfoModel = uiInfoModelEvent.getContentIfNotHandled()
            if (null != uiInfoModel) {
                val action = uiInfoModel.action
                // Any ArrayList action triggers showDialog, whatever its elements, and the dialog
                // chosen then depends on the selected radio button.
                if (action != null && action is ArrayList<*>) {
                    // 显示弹窗
                    showDialog()
                }
                val message = uiInfoModel.message
                if (null != message) {
                    // Snackbar 提示
                    snackbar(message)
                }
            }
            if (uiInfoModelEvent.peekContent().showLoadingView) {
                loadingDialog.setMessage(getString(R.string.drarara_record_loading))
                loadingDialog.show()
            } else {
                loadingDialog.dismiss()
            }
        }
    }

    private fun bindView() {
        titleView = findViewById(R.id.titleView)
        nsvContent = findViewById(R.id.nsv_content)
        tvMixStorage = findViewById(R.id.tv_mix_storage)
        tvFreeStorage = findViewById(R.id.tv_free_storage)
        pbStorage = findViewById(R.id.pb_storage)
        rgRecordType = findViewById(R.id.rg_record_type)
        rbLocal = findViewById(R.id.rb_local)
        rbBoth = findViewById(R.id.rb_both)
        ivBoth = findViewById(R.id.iv_both)
        rbTripartite = findViewById(R.id.rb_tripartite)
        ivTripartite = findViewById(R.id.iv_tripartite)
        tvLocal = findViewById(R.id.tv_local)
        tvBoth = findViewById(R.id.tv_both)
        tvTripartite = findViewById(R.id.tv_tripartite)
        vLine = findViewById(R.id.v_line)
        rlEnvironment = findViewById(R.id.rl_environment)
        tvReCheck = findViewById(R.id.tv_re_check)
        clCheckState = findViewById(R.id.cl_check_state)
        ivNetworkQuestion = findViewById(R.id.iv_network_question)
        tvNetworkState = findViewById(R.id.tv_network_state)
        ivCameraQuestion = findViewById(R.id.iv_camera_question)
        tvCameraState = findViewById(R.id.tv_camera_state)
        ivMicrophoneQuestion = findViewById(R.id.iv_microphone_question)
        tvMicrophoneState = findViewById(R.id.tv_microphone_state)
        ivTtsQuestion = findViewById(R.id.iv_tts_question)
        tvTtsState = findViewById(R.id.tv_tts_state)
        ivVoiceRecognizeQuestion = findViewById(R.id.iv_voice_recognize_question)
        tvVoiceRecognizeState = findViewById(R.id.tv_voice_recognize_state)
        ivLocationQuestion = findViewById(R.id.iv_location_question)
        tvLocationState = findViewById(R.id.tv_location_state)
        btnStart = findViewById(R.id.btn_start)
    }

    /**
     * Anchored to the start button, from which the snackbar finds its parent view.
     */
    internal fun snackbar(message: String) {
        Snackbar.make(btnStart, message, Snackbar.LENGTH_SHORT).show()
    }

    /**
     * The scroll is posted so it runs after pending layout and reveals the check list at the
     * bottom. Network, camera and microphone are checked synchronously, and only if not yet
     * passed. checkTtsState then starts the asynchronous chain of TTS, then voice recognition,
     * then location.
     */
    internal fun startEnvironmentCheck() {
        nsvContent.post {
            nsvContent.fullScroll(View.FOCUS_DOWN)
        }

        if (!networkState) {
            checkNetworkState()
        }
        if (cameraState != 0) {
            checkCameraState()
        }
        if (microphoneState != 0) {
            checkMicrophoneState()
        }
        checkTtsState()
    }

    // 准备开始录制
    internal fun startRecord() {
        // Storage is re-read here rather than reusing the onCreate values, since free space may
        // have changed.
        if (!hasStorage()) {
            val dialog = SimpleInfoDialog.newSingleBtnInstance("温馨提示", "存储空间至少大于2048M", "确定")
            dialog.show(supportFragmentManager, null)
            return
        }

        // Maps the selection to a type code: local gives "1", two-party "2" and three-party "4".
        // With no button checked the id is -1, which gives "3".
        val recordType = when (rgRecordType.checkedRadioButtonId) {
            R.id.rb_local -> "1"
            R.id.rb_both -> "2"
            R.id.rb_tripartite -> "4"
            else -> "3"
        }

        // A location cached from an earlier lookup or from the environment check skips the lookup.
        // If the lookup fails, only a toast is shown and the record flow stops.
        if (TextUtils.isEmpty(provinceAndCity)) {
            loadingDialog.setMessage("正在获取定位")
            loadingDialog.show()

            LocationManager(this, object : LocationListener {
                override fun onSuccess(
                    address: String,
                    province: String,
                    city: String,
                    district: String
                ) {
                    // For example, province "P" and city "C" give "PC", while "C" for both gives
                    // just "C".
                    provinceAndCity = if (city == province) {
                        city
                    } else {
                        "$province$city"
                    }
                    this@PromptActivity.district = district

                    Logger.d("获取定位：$provinceAndCity")

                    loadingDialog.dismiss()
                    obtainTips(recordType)
                }

                override fun onFailure() {
                    loadingDialog.dismiss()
                    ToastUtils.showShort("获取定位失败")
                }
            }).start()
        } else {
            obtainTips(recordType)
        }
    }

    // 显示提示内容
    private fun obtainTips(typeName: String) {
        // The DAO query runs on the IO dispatcher, and the nested launch switches back to Main
        // before any UI work. A missing transaction number becomes an empty string through
        // orEmpty.
        MainScope().launch(Dispatchers.IO) {
            val applicationContext = applicationContext
            val repository = TransactionRepository(applicationContext)
            val transactionDao = repository.database.transactionDao()
            val transactionNo = transactionDao.queryTransactionNoById(transactionId).orEmpty()
            launch(Dispatchers.Main) {
                obtainTipsInBackground(typeName, this@PromptActivity, transactionNo)
            }
        }
    }

    /**
     * 检测存储
     */
    private fun hasStorage(): Boolean {
        // Free bytes must be at least 1024 * 2 MemoryUnit.MB units. The comparison is inclusive,
        // so exactly that amount passes.
        val externalStatFs = StatFs(Environment.getDataDirectory().path)
        val blockSize = externalStatFs.availableBytes
        val total = 1024 * 2 * MemoryUnit.MB.size// 2G
        return blockSize >= total
    }

    /**
     * 设置存储空间
     *
     * @param freeStorage 剩余空间
     * @param totalStorage 总空间
     */
    private fun setStorage(freeStorage: Long, totalStorage: Long) {
        tvMixStorage.text =
            String.format(
                Locale.getDefault(),
                getString(R.string.drarara_prompt_condition_5),
                2
            )
        val freeStorageSize = freeStorage.getFileSizeString(2)

        val fromHtml = SpannableString.valueOf(
            String.format(
                Locale.getDefault(),
                getString(R.string.drarara_prompt_storage_remainder_format),
                freeStorageSize
            )
        )
        // Colouring starts at character 3, so the first three characters of the formatted text
        // keep the default colour and the rest, including the size, uses colorPrimary. The format
        // string must yield at least three characters, or setSpan throws.
        fromHtml.setSpan(
            ForegroundColorSpan(colorFromAttr(R.attr.colorPrimary)),//修改颜色
            3,
            fromHtml.length,//这块获取文本的长度作为设置样式的结束位置
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        tvFreeStorage.text = fromHtml

        // Both values are converted to GB and rounded, so the bar shows used space out of the
        // total. For example, 63.6 GB total with 20.2 GB free gives a max of 64 and a progress of
        // 43 (43.4 rounded).
        val totalSize = totalStorage.byteToSize(MemoryUnit.GB).roundToInt()
        val occupiedSize = (totalStorage - freeStorage).byteToSize(MemoryUnit.GB).roundToInt()

        pbStorage.max = totalSize
        pbStorage.progress = occupiedSize//写入数据
    }

    private fun showDialog() {
        // Reached from the view-model's action event. Two-party and three-party selections first
        // load the transaction number off the main thread, while any other selection opens
        // RecordActivity directly as a local recording.
        when (rgRecordType.checkedRadioButtonId) {
            R.id.rb_both -> {
                // 显示提示
                MainScope().launch(Dispatchers.IO) {
                    val applicationContext = applicationContext
                    val repository = TransactionRepository(applicationContext)
                    val transactionDao = repository.database.transactionDao()
                    val transactionNo =
                        transactionDao.queryTransactionNoById(transactionId).orEmpty()
                    launch(Dispatchers.Main) {
                        showBothVideoCallDialog(transactionNo)
                    }
                }
            }

            R.id.rb_tripartite -> {
                // 显示提示
                MainScope().launch(Dispatchers.IO) {
                    val applicationContext = applicationContext
                    val repository = TransactionRepository(applicationContext)
                    val transactionDao = repository.database.transactionDao()
                    val transactionNo =
                        transactionDao.queryTransactionNoById(transactionId).orEmpty()
                    launch(Dispatchers.Main) {
                        showTripartiteVideoCallDialog(transactionNo)
                    }
                }
            }
            else -> {
                // The location string is provinceAndCity followed by district, and either part may
                // be empty if no lookup has succeeded.
                RecordActivity.start(
                    this,
                    RecordType.LOCAL,
                    0,
                    transactionId,
                    "$provinceAndCity${district}",
                    isQuality,
                    showAreaFlag
                )
            }
        }
    }

    /**
     * Resets all indicators and wires the help icons and the re-check link. It then builds the TTS
     * controller and voice manager from the DraraRaSDK.tencentCloud credentials and settings.
     */
    private fun initEnvironmentCheck() {
        initCheckState()

        initQuestionClickListener()
        tvReCheck.setOnClickListener(EnvironmentCheckClickListener(800L, this))

        tencentTtsController = TencentTtsController().apply {
            init(
                this@PromptActivity.applicationContext, DraraRaSDK.tencentCloud.appId,
                DraraRaSDK.tencentCloud.secretId, DraraRaSDK.tencentCloud.secretKey
            )
            setVoiceType(DraraRaSDK.settings.voiceType)
            setVoiceSpeed(DraraRaSDK.settings.voiceSpeed)
        }

        // appId is converted with toInt, so a non-numeric appId throws NumberFormatException here.
        voiceManager = VoiceManager(
            this@PromptActivity.applicationContext, DraraRaSDK.tencentCloud.appId.toInt(),
            DraraRaSDK.tencentCloud.secretId, DraraRaSDK.tencentCloud.secretKey,
            true
        )

        // Broadcasts that arrive before the first completed check are ignored. After that, each
        // connectivity change re-runs checkNetworkState, which refreshes the start button through
        // changeState.
        netWorkStateReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (ConnectivityManager.CONNECTIVITY_ACTION == intent?.action) {
                    Logger.tag(TAG).d("网络状态发生改变")
                    if (isChecked) {
                        checkNetworkState()
                    }
                }
            }
        }
        val intentFilter = IntentFilter()
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        registerReceiver(netWorkStateReceiver, intentFilter)
    }

    /**
     * Puts every row back to the unchecked display (changeState 0), hides all help icons and
     * resets the state fields to their initial values.
     */
    private fun initCheckState() {
        ivNetworkQuestion.visibility = View.GONE
        ivCameraQuestion.visibility = View.GONE
        ivMicrophoneQuestion.visibility = View.GONE
        ivTtsQuestion.visibility = View.GONE
        ivVoiceRecognizeQuestion.visibility = View.GONE
        ivLocationQuestion.visibility = View.GONE

        changeState(tvNetworkState, 0)
        changeState(tvCameraState, 0)
        changeState(tvMicrophoneState, 0)
        changeState(tvTtsState, 0)
        changeState(tvVoiceRecognizeState, 0)
        changeState(tvLocationState, 0)

        networkState = false
        cameraState = -1
        microphoneState = -1
        ttsState = false
        voiceRecognizeState = false
        locationState = false
    }

    private fun initQuestionClickListener() {
        ivNetworkQuestion.setOnClickListener(QuestionNetworkClickListener(800L, this))
        ivCameraQuestion.setOnClickListener(QuestionCameraClickListener(800L, this))
        ivMicrophoneQuestion.setOnClickListener(QuestionMicrophoneClickListener(800L, this))
        ivTtsQuestion.setOnClickListener(VoiceBroadcastTestClickListener(800L, this))
        ivVoiceRecognizeQuestion.setOnClickListener(VoiceRecognitionTestClickListener(800L, this))
        ivLocationQuestion.setOnClickListener(LocationTestClickListener(800L, this))
    }

    /**
     * The button text uses isPassable, which ignores voice recognition, but the re-check link
     * stays visible until all six checks pass. So a failed recognition still allows recording
     * while offering a re-check.
     */
    private fun updateStartBtnState() {
        if (isPassable()) {
            btnStart.text = getString(R.string.drarara_prompt_record)
        } else {
            btnStart.text = getString(R.string.drarara_prompt_environment_recheck)
        }

        if (networkState && cameraState == 0 && microphoneState == 0
            && ttsState && voiceRecognizeState && locationState
        ) {
            tvReCheck.visibility = View.GONE
        } else {
            tvReCheck.visibility = View.VISIBLE
        }
    }

    /**
     * Last step of the chain. isChecked is set before the update, which enables the later live
     * updates from the receiver and from changeState.
     */
    private fun checkFinished() {
        isChecked = true

        updateStartBtnState()
    }

    /**
     * A location that has already passed skips straight to the end. Both success and failure end
     * in checkFinished, so once a lookup returns, the chain completes here.
     */
    internal fun checkLocationState() {
        if (locationState) {
            checkFinished()
        } else {
            changeState(tvLocationState, 1)

            loadingDialog.setMessage("正在获取定位")
            loadingDialog.show()

            LocationManager(this, object : LocationListener {
                override fun onSuccess(
                    address: String,
                    province: String,
                    city: String,
                    district: String
                ) {
                    provinceAndCity = if (city == province) {
                        city
                    } else {
                        "$province$city"
                    }
                    this@PromptActivity.district = district
                    Logger.d("获取定位：$provinceAndCity")
                    locationState = true

                    ivLocationQuestion.visibility = View.GONE
                    changeState(tvLocationState, 2)

                    loadingDialog.dismiss()
                    checkFinished()
                }

                override fun onFailure() {
                    locationState = false

                    ivLocationQuestion.visibility = View.VISIBLE
                    changeState(tvLocationState, 3)

                    loadingDialog.dismiss()
                    checkFinished()
                }
            }).start()
        }
    }

    private fun checkNetworkState() {
        // Runs synchronously. The help icon is shown only when the check fails, so the user can
        // open its guidance.
        networkState = environmentChecker.checkNetworkAvailable()
        if (networkState) {
            ivNetworkQuestion.visibility = View.GONE
            changeState(tvNetworkState, 2)
        } else {
            ivNetworkQuestion.visibility = View.VISIBLE
            changeState(tvNetworkState, 3)
        }
    }

    internal fun checkCameraState() {
        // Any non-zero result counts as a failure and shows state 3.
        cameraState = environmentChecker.checkCameraAvailable()
        if (cameraState == 0) {
            ivCameraQuestion.visibility = View.GONE
            changeState(tvCameraState, 2)
        } else {
            ivCameraQuestion.visibility = View.VISIBLE
            changeState(tvCameraState, 3)
        }
    }

    internal fun checkMicrophoneState() {
        microphoneState = environmentChecker.checkMicrophoneAvailable()
        if (microphoneState == 0) {
            ivMicrophoneQuestion.visibility = View.GONE
            changeState(tvMicrophoneState, 2)
        } else {
            ivMicrophoneQuestion.visibility = View.VISIBLE
            changeState(tvMicrophoneState, 3)
        }
    }

    /**
     * Without network the TTS test cannot run, so it is marked failed and the chain moves on. With
     * network, the chain waits until the user confirms the dialog, then resumes from
     * PlayerCallback.onTTSPlayEnd or from ExceptionHandler.
     */
    private fun checkTtsState() {
        if (ttsState) {
            checkVoiceRecognizeState()
        } else {
            if (networkState) {
                changeState(tvTtsState, 1)

                val dialog = SimpleInfoDialog.newSingleBtnInstance(
                    "提示",
                    "点击”开始播报“以后，App会播报一段语音。请在播报结束之后，确认是否可以清晰听到",
                    "开始播报"
                )
                dialog.setPositiveCallback {
                    loadingDialog.setMessage("正在播报")
                    loadingDialog.show()
                    tencentTtsController?.startTts(
                        "当前正在检测语音播报功能，请确认是否可以完整清晰的听到",
                        ExceptionHandler(this@PromptActivity),
                        PlayerCallback(this@PromptActivity)
                    )
                }
                dialog.show(supportFragmentManager, null)
            } else {
                ttsState = false
                ivTtsQuestion.visibility = View.VISIBLE
                changeState(tvTtsState, 3)

                checkVoiceRecognizeState()
            }
        }
    }

    /**
     * Recognition needs both network and a working microphone. Otherwise the row gets the warning
     * style (state 4) and the chain continues to location. Once recognition starts,
     * CheckVoiceRecognizeStateListener receives the result.
     */
    internal fun checkVoiceRecognizeState() {
        if (voiceRecognizeState) {
            checkLocationState()
        } else {
            changeState(tvVoiceRecognizeState, 1)

            if (networkState && microphoneState == 0) {
                val dialog = SimpleInfoDialog.newSingleBtnInstance(
                    "提示",
                    "点击”开始识别“以后的10秒内，清晰地说出”明白“两字，App会自动检测识别是否正常".convertHighlightText(
                        "明白", ContextCompat.getColor(
                            this, R.color.drarara_red
                        )
                    ),
                    "开始识别"
                )
                dialog.setPositiveCallback {
                    voiceManager?.startVoiceRecognize(
                        RecordUserType.LOCAL,
                        CheckVoiceRecognizeStateListener(this@PromptActivity)
                    )
                }
                dialog.show(supportFragmentManager, null)
            } else {
                voiceRecognizeState = false
                ivVoiceRecognizeQuestion.visibility = View.VISIBLE
                changeState(tvVoiceRecognizeState, 4)

                checkLocationState()
            }
        }
    }

    /**
     * State codes: 1 is checking, 2 normal, 3 abnormal, 4 abnormal with a warning colour and icon,
     * and anything else (0 is used) not checked.
     */
    internal fun changeState(tvState: TextView, state: Int) {
        val drawable: Drawable? = when (state) {
            1 -> {
                tvState.text = getString(R.string.drarara_prompt_state_checking)
                tvState.setTextColor(ContextCompat.getColor(this, R.color.drarara_red))
                ContextCompat.getDrawable(this, R.drawable.drarara_ic_check_state_checking)
            }
            2 -> {
                tvState.text = getString(R.string.drarara_prompt_state_normal)
                tvState.setTextColor(ContextCompat.getColor(this, R.color.drarara_green))
                ContextCompat.getDrawable(this, R.drawable.drarara_ic_check_state_normal)
            }
            3 -> {
                tvState.text = getString(R.string.drarara_prompt_state_abnormal)
                tvState.setTextColor(ContextCompat.getColor(this, R.color.drarara_red))
                ContextCompat.getDrawable(this, R.drawable.drarara_ic_check_state_abnormal)
            }
            4 -> {
                tvState.text = getString(R.string.drarara_prompt_state_abnormal)
                tvState.setTextColor(ContextCompat.getColor(this, R.color.drarara_btn_reupload))
                ContextCompat.getDrawable(this, R.drawable.drarara_ic_check_state_warning)
            }
            else -> {
                tvState.text = getString(R.string.drarara_prompt_state_no_check)
                tvState.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.drarara_grey_content
                    )
                )
                ContextCompat.getDrawable(this, R.drawable.drarara_ic_check_state_waiting)
            }
        }
        if (null != drawable) {
            // setCompoundDrawables needs explicit bounds, unlike
            // setCompoundDrawablesWithIntrinsicBounds, so the drawable is first sized to its
            // intrinsic dimensions.
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            tvState.setCompoundDrawables(drawable, null, null, null)
            tvState.compoundDrawablePadding = 3.dp
        }

        // Only final results (2 or 3) after the first full pass refresh the button, so state 4
        // never triggers a refresh.
        if (isChecked && (state == 2 || state == 3)) {
            updateStartBtnState()
        }
    }

    /**
     * Voice recognition is not part of this condition, so its result never blocks recording.
     */
    internal fun isPassable(): Boolean {
        return networkState && cameraState == 0 && microphoneState == 0 && ttsState
                && locationState
    }

    // 订阅事件，必须 public
    @Subscribe
    fun onMessageEvent(recordEvent: RecordEvent) {
        // Any RecordEvent with finished set closes this screen.
        if (recordEvent.finished) {
            finish()
        }
    }

    // 点击录制方式文字时选中对应的录制方式（VideoCall*ClickListener 发送）
    @Subscribe
    fun onVideoCallTypeEvent(type: String) {
        // Every String posted on the default bus reaches this method, and strings other than these
        // three codes are ignored.
        when (type) {
            "vcs_video_call_local" -> rgRecordType.check(R.id.rb_local)
            "vcs_video_call_both" -> rgRecordType.check(R.id.rb_both)
            "vcs_video_call_tripartite" -> rgRecordType.check(R.id.rb_tripartite)
        }
    }

    /**
     * Holds the activity weakly, so a playback callback that arrives after the activity has been
     * collected does nothing. Only the end-of-playback event acts: it asks whether the audio was
     * heard and passes the answer to TtsPlayEndEnableVoice or TtsPlayEndDisableVoice.
     */
    class PlayerCallback(activity: PromptActivity) : QCloudPlayerCallback {
        private val promptActivityReference: WeakReference<PromptActivity> =
            WeakReference(activity)

        override fun onTTSPlayNext() {}

        override fun onTTSPlayText(text: String?, index: Int) {}

        override fun onTTSPlayProgress(text: String?, progress: Int) {}

        override fun onTTSPlayWait() {}

        override fun onTTSPlayResume() {}

        override fun onTTSPlayStart() {}

        override fun onTTSPlayStop() {}

        override fun onTTSPlayAudioCachePath(path: String?) {}

        override fun onTTSPlayEnd() {
            val promptActivity = promptActivityReference.get()
            if (null != promptActivity) {
                promptActivity.loadingDialog.dismiss()

                val dialog = SimpleInfoDialog.newInstance(
                    "播报结果确认",
                    "语音已播报完成，请确认是否完整清晰的听到？",
                    "确认听到",
                    "没有听到"
                )
                dialog.setPositiveCallback(TtsPlayEndEnableVoice(promptActivity))
                dialog.setNegativeCallback(TtsPlayEndDisableVoice(promptActivity))
                dialog.show(promptActivity.supportFragmentManager, null)
            }
        }
    }

    /**
     * On a request error it marks TTS as failed (state 3) with its help icon, shows the error code
     * and message, and continues the chain with voice recognition, as the no-network path in
     * checkTtsState does.
     */
    class ExceptionHandler(activity: PromptActivity) : TtsExceptionHandler {
        private val promptActivityReference: WeakReference<PromptActivity> =
            WeakReference(activity)

        override fun onRequestException(e: TtsException?) {
            val promptActivity = promptActivityReference.get()
            if (null != promptActivity) {
                promptActivity.loadingDialog.dismiss()

                // When e is null, both parts print as "null".
                ToastUtils.showShort("[${e?.errCode}]${e?.errMsg}")
                promptActivity.ttsState = false
                promptActivity.ivTtsQuestion.visibility = View.VISIBLE
                promptActivity.changeState(promptActivity.tvTtsState, 3)

                promptActivity.checkVoiceRecognizeState()
            }
        }
    }
}
