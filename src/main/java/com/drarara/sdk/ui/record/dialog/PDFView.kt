/*
 * Shows a local PDF file in a dialog body, with an optional audio play/pause/replay bar, an
 * optional signature area and a close control that may wait on a countdown. setPDFWrapModel must
 * run first: it stores the PDFWrapModel, builds the signature and audio parts, starts the
 * countdown and loads the file. updateState later refreshes the play icon and signature area from
 * a newer model. User actions are not handled here but posted on EventBus as DialogActionEvent
 * objects. close() gates dismissal on playback, scrolling and signing, and marks the current link
 * completed only when all required steps are done.
 */
package com.drarara.sdk.ui.record.dialog

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle
import com.google.android.material.textview.MaterialTextView
import com.drarara.common.extension.addViewNotContains
import com.drarara.common.extension.colorInt
import com.drarara.common.extension.colorStateListCompat
import com.drarara.common.extension.colorStateListFromAttr
import com.drarara.common.extension.constraintLayoutParams
import com.drarara.common.extension.dp
import com.drarara.common.extension.matchConstraint
import com.drarara.common.extension.matchParent
import com.drarara.common.extension.parentId
import com.drarara.common.extension.wrapContent
import com.drarara.common.extension.linearLayoutParams
import com.drarara.common.extension.onClick
import com.drarara.sdk.R
import com.drarara.sdk.data.model.Template
import com.drarara.sdk.data.type.SignatureType
import com.drarara.sdk.data.type.TemplateType
import com.drarara.sdk.eventbus.DialogActionEvent
import com.drarara.sdk.eventbus.DialogActionType
import com.drarara.sdk.ui.record.data.AudioPlayState
import com.drarara.sdk.ui.record.data.PDFWrapModel
import com.drarara.sdk.ui.record.data.TipItemModel
import com.drarara.sdk.ui.record.type.view.TemplateLocalSignView
import com.drarara.sdk.ui.record.type.view.TemplateQRCodeSignView
import com.drarara.sdk.ui.record.type.view.TemplateRemoteAndLocalSignView
import com.drarara.sdk.ui.record.type.view.TemplateTitleView
import com.drarara.sdk.util.DateTimeFormat
import com.drarara.sdk.util.getTimeFormat
import java.io.File
import java.util.Date
import org.greenrobot.eventbus.EventBus

/**
 * PDF 视图
 */
class PDFView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Current model; every event post and close check is skipped while it is null, so nothing
     * reacts before setPDFWrapModel.
     */
    private var pdfWrapModel: PDFWrapModel? = null

    /**
     * Active countdown, cancelled before a new one replaces it and when the dialog closes, so two
     * timers never update the label.
     */
    private var timer: CloseTimer? = null

    /**
     * Header bar whose id anchors the close label, the countdown label and the container's top
     * edge.
     */
    private val title: DialogTitleView by lazy {
        DialogTitleView(context).apply {
            id = R.id.tvPDFTitle

            titleTintColor = context.colorInt(R.color.drarara_white)
            setBackgroundColor(context.colorInt(R.color.drarara_light_blue))

            layoutParams = constraintLayoutParams(matchConstraint, wrapContent) {
                leftToLeft = parentId
                rightToRight = parentId
                topToTop = parentId
            }
        }
    }

    /**
     * Close label, only added once any countdown ends, or at once when countDown is absent or not
     * positive.
     */
    private val close: MaterialTextView by lazy {
        MaterialTextView(context).apply {
            text = context.getString(R.string.drarara_dialog_close_btn)
            textSize = 14f
            setTextColor(context.colorInt(R.color.drarara_white))

            // Routes taps through close(), so the same completion gates apply as for a
            // programmatic close.
            onClick {
                close()
            }

            layoutParams = constraintLayoutParams(wrapContent, wrapContent) {
                topToTop = R.id.tvPDFTitle
                bottomToBottom = R.id.tvPDFTitle
                leftToLeft = R.id.tvPDFTitle
                leftMargin = 10.dp
            }
        }
    }

    /**
     * 倒计时
     */
    inner class CloseTimer(millis: Int, interval: Int = 1) :
        CountDownTimer(millis * 1000L + 100, interval * 1000L) {

        /**
         * The start value is countdown seconds times 1000 plus 100 ms with a one-second interval,
         * so a countDown of 5 runs 5100 ms and ticks about once a second with the remaining
         * milliseconds formatted as FORMAT_S.
         */
        override fun onTick(millisUntilFinished: Long) {
            tvCloseTimer.text =
                (Date(millisUntilFinished).getTimeFormat(DateTimeFormat.FORMAT_S))
        }

        /**
         * Swaps the countdown label for the close label in the same spot, as both share identical
         * constraints.
         */
        override fun onFinish() {
            removeView(tvCloseTimer)
            this@PDFView.addViewNotContains(close)
        }
    }

    /**
     * Countdown label placed exactly where the close label later appears, relative to the title.
     */
    private val tvCloseTimer: MaterialTextView by lazy {
        MaterialTextView(context).apply {
            textSize = 14f
            setTextColor(context.colorInt(R.color.drarara_orange))

            layoutParams = constraintLayoutParams(wrapContent, wrapContent) {
                topToTop = R.id.tvPDFTitle
                bottomToBottom = R.id.tvPDFTitle
                leftToLeft = R.id.tvPDFTitle
                leftMargin = 10.dp
            }
        }
    }

    /**
     * Bordered area filling the space below the title; it also hosts the audio buttons and, for
     * signature templates, the signature box.
     */
    private val container: ConstraintLayout by lazy {
        ConstraintLayout(context).apply {
            setPadding(4.dp, 4.dp, 4.dp, 4.dp)
            setBackgroundResource(R.drawable.drarara_ic_record_dialog_stroke_box)
            layoutParams = constraintLayoutParams(matchConstraint, matchConstraint) {
                leftToLeft = parentId
                rightToRight = parentId
                topToBottom = R.id.tvPDFTitle
                bottomToBottom = parentId
            }
            // Touching container here also creates pdf, so the viewer exists as soon as init adds
            // the container.
            addView(pdf)
        }
    }

    /**
     * Viewer from the AndroidPdfViewer library, fully qualified because this class shares its
     * simple name.
     */
    private val pdf: com.github.barteksc.pdfviewer.PDFView by lazy {
        com.github.barteksc.pdfviewer.PDFView(context, null)
            .apply {
                id = R.id.pdfView
                layoutParams = constraintLayoutParams(matchConstraint, matchConstraint) {
                    leftToLeft = parentId
                    rightToRight = parentId
                    topToTop = parentId
                    // Bottom is tied to the signature box id; for templates without a signature,
                    // setPDFWrapModel replaces these params so the viewer fills the container.
                    bottomToTop = R.id.clSignatureBox
                }
            }
    }

    /**
     * 重新播放
     */
    private val restartPlay: AppCompatImageButton by lazy {
        // Always posts AUDIO_REPLAY, whatever the current play state is.
        AppCompatImageButton(context).apply {
            id = R.id.ibRestartPlay

            setImageResource(R.drawable.drarara_ic_record_pdf_restart_play)
            setBackgroundResource(R.drawable.drarara_shape_record_pdf_top_button)
            layoutParams = constraintLayoutParams(24.dp, 24.dp) {
                // Positioned right of the play button, so both are anchored to the viewer's
                // top-left corner through playState.
                topToTop = R.id.ibPlayState
                bottomToBottom = R.id.ibPlayState
                leftToRight = R.id.ibPlayState
                leftMargin = 8.dp
            }
        }
    }

    /**
     * Counts "not signed" toasts; close() shows this toast only while it is 0, so the second close
     * attempt passes.
     */
    private var signToastCount = 0

    /**
     * Same one-time rule as signToastCount for the "not scrolled to the end" toast.
     */
    private var scanToastCount = 0

    /**
     * Local copy of the playback state, used by playOnclick to choose the next action and by
     * close() to decide completion.
     */
    private var audioPlayState: AudioPlayState = AudioPlayState.NOT_PLAYED

    /**
     * 是否已经签名
     */
    private var isSigned: Boolean = false

    /**
     * Hint strip along the bottom edge, hidden once the last page is reached or removed when its
     * close icon is tapped.
     */
    private val pdfReadTipsContainer: LinearLayout by lazy {
        LinearLayout(context).apply {
            setBackgroundColor(Color.parseColor("#FDF6EC"))
            bringToFront()
            layoutParams = constraintLayoutParams(matchConstraint, wrapContent) {
                bottomToBottom = parentId
                leftToLeft = R.id.tvPDFTitle
                rightToRight = R.id.tvPDFTitle
                gravity = Gravity.CENTER_VERTICAL
            }
            addView(pdfReadTips)
            addView(closePdfReadTips)
        }
    }

    /**
     * 播放按钮: 播放 / 暂停
     */
    private val playState: AppCompatImageButton by lazy {
        // Single toggle button whose icon and tint are set by setPlayState and whose tap goes
        // through playOnclick.
        AppCompatImageButton(context).apply {
            id = R.id.ibPlayState

            setBackgroundResource(R.drawable.drarara_shape_record_pdf_top_button)
            layoutParams = constraintLayoutParams(24.dp, 24.dp) {
                leftToLeft = R.id.pdfView
                topToTop = R.id.pdfView
                topMargin = 8.dp
                leftMargin = 12.dp
            }
        }
    }

    /**
     * Carries the tip model and its handleIndex so the receiver knows which item the action
     * belongs to.
     */
    private fun postDialogEvent(type: DialogActionType) {
        pdfWrapModel?.let {
            val event = DialogActionEvent(
                type,
                it.tipWrapModel,
                it.tipWrapModel.handleIndex,
                this@PDFView
            )
            EventBus.getDefault().post(event)
        }
    }

    /**
     * Maps the state to the next request: NOT_PLAYED, PAUSE and STOP ask to play, PLAYING and
     * RESUME ask to pause, PLAYED asks to replay; the state changes only when updateState later
     * reports it.
     */
    private fun playOnclick() {
        val type = when (audioPlayState) {
            AudioPlayState.NOT_PLAYED -> DialogActionType.AUDIO_PLAY
            AudioPlayState.PLAYING -> DialogActionType.AUDIO_PAUSE
            AudioPlayState.PLAYED -> DialogActionType.AUDIO_REPLAY
            AudioPlayState.PAUSE -> DialogActionType.AUDIO_PLAY
            AudioPlayState.RESUME -> DialogActionType.AUDIO_PAUSE
            AudioPlayState.STOP -> DialogActionType.AUDIO_PLAY
        }
        postDialogEvent(type)
    }


    private var isPlayedToastCount = 0

    /**
     * Updates both the stored state and the button look; it also drives the counter that close()
     * uses for the "audio not finished" toast.
     */
    private fun setPlayState(audioPlayState: AudioPlayState) {
        this.audioPlayState = audioPlayState
        when (audioPlayState) {
            AudioPlayState.PLAYING, AudioPlayState.RESUME -> {
                playState.setImageResource(R.drawable.drarara_ic_record_pdf_pause)
                playState.setBackgroundResource(R.drawable.drarara_shape_record_pdf_top_button)
                playState.backgroundTintList =
                    context.colorStateListFromAttr(R.attr.colorPrimary)
                // Playing resets the counter, so a close attempt during playback shows the toast
                // once again.
                isPlayedToastCount = 0
            }
            else -> {
                playState.setImageResource(R.drawable.drarara_ic_record_pdf_play)
                playState.setBackgroundResource(R.drawable.drarara_shape_record_pdf_top_button)
                playState.backgroundTintList =
                    context.colorStateListCompat(R.color.drarara_dark_blue)
                // Every non-playing state increments it; for example, the setPlayState call in
                // setPDFWrapModel with NOT_PLAYED leaves it at 1, and close() then skips the audio
                // toast.
                isPlayedToastCount += 1
            }
        }
    }

    /**
     * Posts a MESSAGE event with no tip model and index 0, leaving display of the string resource
     * to the event receiver.
     */
    private fun showToast(@StringRes messageId: Int) {
        val event = DialogActionEvent(
            DialogActionType.MESSAGE,
            null,
            0,
            this@PDFView,
            messageId
        )
        EventBus.getDefault().post(event)
    }

    /**
     * pdf 阅读提示
     */
    internal val pdfReadTips: MaterialTextView by lazy {
        // Weight 1 lets the text take the row's free width, keeping the close icon at the right
        // end.
        MaterialTextView(context).apply {
            gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
            textSize = 14f
            setText(R.string.drarara_record_pdf_read_tips)
            setTextColor(Color.parseColor("#E6A23C"))
            setPadding(12.dp, 4.dp, 12.dp, 4.dp)
            layoutParams = linearLayoutParams(wrapContent, wrapContent) {
                weight = 1f
            }
        }
    }

    /**
     * 关闭按钮
     */
    internal val closePdfReadTips: AppCompatImageView by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.drarara_ic_record_dialog_close)
            imageTintList = ColorStateList.valueOf(Color.parseColor("#BCBCBC"))
            setPadding(4.dp, 4.dp, 4.dp, 4.dp)
            layoutParams = linearLayoutParams(wrapContent, wrapContent)
        }
    }

    /**
     * Vertical stack with the signature title first, then the one box matching the sign type.
     */
    private val signatureBox: LinearLayout by lazy {
        LinearLayout(context).apply {
            id = R.id.clSignatureBox
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(context.colorInt(R.color.drarara_white))
            layoutParams = constraintLayoutParams(matchConstraint, wrapContent) {
                leftToLeft = parentId
                rightToRight = parentId
                bottomToBottom = parentId
            }
            addView(signatureTitle)
        }
    }

    /**
     * Exposed internally so other code can adjust the heading shown above the signature box.
     */
    internal val signatureTitle: TemplateTitleView by lazy {
        TemplateTitleView(context).apply {
            id = R.id.tvSignatureTitle
            titleTintColor = context.colorInt(R.color.drarara_light_blue)
            setIcon(R.drawable.drarara_ic_record_title_signature)
            setBackgroundColor(Color.parseColor("#F5F5F5"))
            setSubtitle(context.getString(R.string.drarara_record_pdf_signature_title))
            layoutParams = linearLayoutParams(
                matchParent,
                wrapContent
            )
        }
    }

    /**
     * Called both on first bind and from updateState, so boxes are added with addViewNotContains
     * rather than addView.
     */
    private fun updateSignatureView() {
        pdfWrapModel?.let {
            // Signed means the model carries a non-null, non-empty signature; close() relies on
            // this flag.
            isSigned = !it.signature.isNullOrEmpty()
            it.tipWrapModel.tip.template.let { templateModel ->
                if (templateModel is Template.PDFSignature) {
                    // Only PDFSignature templates get the box; other templates leave it out of the
                    // container.
                    container.addViewNotContains(signatureBox)

                    // Codes that match none of the three branches add no signature box, leaving
                    // only the title inside it.
                    when (templateModel.signType) {
                        SignatureType.BOARD.code -> {
                            signatureBox.addViewNotContains(localSignatureBox)

                            localSignatureBox.setPDFWrapModel(it)
                        }
                        SignatureType.QR_CODE.code -> {
                            signatureBox.addViewNotContains(remoteSignatureBox)
                            remoteSignatureBox.setPDFWrapModel(it)
                        }
                        SignatureType.MINI_PROGRAM.code -> {
                            signatureBox.addViewNotContains(miniProgramSignatureBox)
                            miniProgramSignatureBox.setPDFWrapModel(it)
                        }
                    }
                }
            }

        }


    }

    /**
     * 远程签名盒子
     */
    private val remoteSignatureBox: TemplateQRCodeSignView by lazy {
        // Box used for the QR_CODE sign type.
        TemplateQRCodeSignView(context).apply {
            layoutParams = linearLayoutParams(matchParent, wrapContent)
        }
    }

    /**
     * 本地签名盒子
     */
    private val localSignatureBox: TemplateLocalSignView by lazy {
        // Box used for the BOARD sign type.
        TemplateLocalSignView(context).apply {
            layoutParams = linearLayoutParams(matchParent, wrapContent)
        }
    }

    /**
     * Box used for the MINI_PROGRAM sign type.
     */
    private val miniProgramSignatureBox: TemplateRemoteAndLocalSignView by lazy {
        TemplateRemoteAndLocalSignView(context).apply {
            layoutParams = linearLayoutParams(matchParent, wrapContent)
        }
    }

    /**
     * First runs one-shot warnings: each unmet condition stops the first attempt with a toast, and
     * a repeat attempt goes on to cancel the timer, record completion when all conditions hold and
     * post CLOSE.
     */
    fun close() {
        pdfWrapModel?.let {
            // The audio check reads the model's own audioPlayState, while the completion check
            // below reads this view's copy.
            if (it.urlModel.broadcast == "Y" && it.audioPlayState != AudioPlayState.PLAYED && isPlayedToastCount == 0) {
                isPlayedToastCount += 1
                return showToast(R.string.drarara_record_pdf_not_play_finished)
            }

            when (it.tipWrapModel.tip.templateType) {
                TemplateType.PDF -> {
                    // Plain PDF templates require only scrolling to the end before closing without
                    // a warning.
                    if (!it.isScanFinished && scanToastCount == 0) {
                        showToast(R.string.drarara_record_pdf_not_scan_finished)
                        scanToastCount += 1
                        return
                    }
                }
                TemplateType.PDF_SIGNATURE -> {


                    if (!it.isScanFinished && scanToastCount == 0) {
                        showToast(R.string.drarara_record_pdf_not_scan_finished)
                        scanToastCount += 1
                        return
                    }
                    // Checked only after the scroll warning has already been shown once, so a
                    // signature template can need up to three attempts.
                    if (!isSigned && signToastCount == 0) {
                        showToast(R.string.drarara_record_pdf_not_sign_finished)
                        signToastCount += 1
                        return
                    }
                }
                else -> {}
            }
        }

        // Stops the countdown so its onFinish cannot touch views after closing.
        timer?.cancel()

        pdfWrapModel?.apply {
            // Completion rule: with broadcast "Y" the audio must be PLAYED, and signature
            // templates also need isSigned; for example, broadcast "Y", scanned, signed but audio
            // PAUSE gives false.
            val isPlayState = if (this.urlModel.broadcast == "Y") {
                when (this.tipWrapModel.tip.templateType) {
                    TemplateType.PDF_SIGNATURE -> {
                        this@PDFView.audioPlayState == AudioPlayState.PLAYED && isScanFinished && this@PDFView.isSigned
                    }
                    else -> {
                        this@PDFView.audioPlayState == AudioPlayState.PLAYED && isScanFinished
                    }
                }
            } else {
                when (this.tipWrapModel.tip.templateType) {
                    TemplateType.PDF_SIGNATURE -> {
                        isScanFinished && this@PDFView.isSigned
                    }
                    else -> {
                        isScanFinished
                    }
                }
            }
            // When the rule is not met the dialog still closes, but the link is not marked.
            if (isPlayState) {
                // Assumes the item at handleIndex is a TipItemModel; linkIndex is read from the
                // PDFWrapModel receiver.
                val currentItem = tipWrapModel.items[tipWrapModel.handleIndex] as TipItemModel
                currentItem.linkCompleted(linkIndex)
            }

            // 关闭 dialog
            postDialogEvent(DialogActionType.CLOSE)
        }
    }

    /**
     * Binds a model and builds the view for it, replacing any earlier binding.
     */
    fun setPDFWrapModel(pdfWrapModel: PDFWrapModel) {
        // Resets the one-time warnings so a newly bound document warns again.
        scanToastCount = 0
        signToastCount = 0
        this.pdfWrapModel = pdfWrapModel
        // Non-signature templates stretch the viewer to the container bottom, because the
        // signature box it is normally tied to is never added.
        if (pdfWrapModel.tipWrapModel.tip.template is Template.PDFSignature) {
            updateSignatureView()
        } else {
            // Replaces the params that tie the viewer's bottom to the signature box.
            pdf.layoutParams = constraintLayoutParams(matchConstraint, matchConstraint) {
                leftToLeft = parentId
                rightToRight = parentId
                topToTop = parentId
                bottomToBottom = parentId
            }
        }

        title.setSubtitle(
            pdfWrapModel.urlModel.fileName ?: "",
            color = context.colorInt(R.color.drarara_white)
        )

        // Positive countDown shows the timer label first; zero, a negative value or null shows the
        // close label at once.
        pdfWrapModel.urlModel.countDown?.let {
            if (it > 0) {
                addViewNotContains(tvCloseTimer)
                timer?.cancel()
                // For example, countDown 3 builds CloseTimer(3), which runs 3100 ms before
                // swapping in the close label.
                timer = CloseTimer(it)
                timer?.start()
            } else {
                addViewNotContains(close)
            }
        } ?: kotlin.run {
            addViewNotContains(close)
        }

        // Sets the local state before playOnclick below, so the first automatic request follows
        // the bound state.
        audioPlayState = pdfWrapModel.audioPlayState
        if (pdfWrapModel.urlModel.broadcast == "Y") {
            container.addViewNotContains(restartPlay)
            container.addViewNotContains(playState)
            setPlayState(pdfWrapModel.audioPlayState)

            restartPlay.onClick {
                postDialogEvent(DialogActionType.AUDIO_REPLAY)
            }
            playState.onClick {
                playOnclick()
            }
            // Simulates one tap so audio starts or replays as soon as the document is bound.
            playOnclick()
        }

        // Scrolling to the end of the last page sets isScanFinished on the model itself and hides
        // the hint; load errors are only printed.
        pdf.fromFile(File(pdfWrapModel.pdf))
            .onPageScroll { page, positionOffset ->
                if (page == pdf.pageCount - 1 && positionOffset >= 1f) {
                    // Written on the model so close() sees it through pdfWrapModel.
                    pdfWrapModel.isScanFinished = true
                    pdfReadTipsContainer.visibility = GONE
                }
            }
            .scrollHandle(DefaultScrollHandle(context))
            .onError { it.printStackTrace() }
            .onPageError { _, t -> t.printStackTrace() }
            .load()

    }

    /**
     * Creating the tips container also creates its text and icon, so the click handler below binds
     * to the same views.
     */
    init {
        addView(title)
        addView(container)
        addView(pdfReadTipsContainer)
        isClickable = true

        // Removes the whole strip rather than hiding it, unlike the scroll handler, which only
        // sets GONE.
        closePdfReadTips.onClick {
            removeView(pdfReadTipsContainer)
        }
    }

    /**
     * Does not reload the PDF or reset warnings; it only syncs the play button and the signature
     * state with the new model.
     */
    fun updateState(pdfWrapModel: PDFWrapModel) {
        this.pdfWrapModel = pdfWrapModel
        setPlayState(pdfWrapModel.audioPlayState)
        updateSignatureView()
    }
}
