/*
 * Shows a web page inside a dialog-style layout: a title bar with a close label on its left, and a
 * bordered container below it that holds the bridge web view. setWebWrapModel stores the model,
 * sets the subtitle, configures the settings, loads the URL and registers two JavaScript handlers.
 * Closing posts a DialogActionEvent on the default EventBus and then clears the model, so each
 * model yields at most one event.
 */
package com.drarara.sdk.ui.record.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.WebSettings
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.textview.MaterialTextView
import com.hjhrq1991.library.BridgeWebView
import com.drarara.common.extension.colorInt
import com.drarara.common.extension.constraintLayoutParams
import com.drarara.common.extension.frameLayoutParams
import com.drarara.common.extension.getDp
import com.drarara.common.extension.getMatchConstraint
import com.drarara.common.extension.getMatchParent
import com.drarara.common.extension.getParentId
import com.drarara.common.extension.getWrapContent
import com.drarara.common.extension.onClick
import com.drarara.sdk.R
import com.drarara.sdk.eventbus.DialogActionEvent
import com.drarara.sdk.eventbus.DialogActionType
import com.drarara.sdk.ui.record.data.WebWrapModel
import org.greenrobot.eventbus.EventBus

/**
 * desc: 用于展示 Web 型 模块
 */
class WebDialogView : ConstraintLayout {

    /**
     * Set by setWebWrapModel and cleared after a close or next event; while it is null, taps and
     * bridge calls post nothing.
     */
    private var model: WebWrapModel? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * The lazy views are created here in the order title, close, container; creating the container
     * also creates and adds web. Making the layout clickable lets it consume touches.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        addView(title)
        addView(close)
        addView(contentContainer)
        isClickable = true
    }

    /**
     * handleIndex must be a valid index into items; the link at linkIndex on that item is marked
     * completed.
     */
    private fun completeContent() {
        model?.let {
            it.tipWrapModel.items[it.tipWrapModel.handleIndex].linkCompleted(it.linkIndex)
        }
    }

    private val title: DialogTitleView by lazy {
        DialogTitleView(context).apply {
            id = R.id.templateTitleView
            titleTintColor = context.colorInt(R.color.drarara_white)
            setBackgroundColor(context.colorInt(R.color.drarara_light_blue))
            layoutParams = constraintLayoutParams(getMatchConstraint(), getWrapContent()) {
                leftToLeft = getParentId()
                rightToRight = getParentId()
                topToTop = getParentId()
            }
        }
    }

    private val close: MaterialTextView by lazy {
        MaterialTextView(context).apply {
            text = context.getString(R.string.drarara_dialog_close_btn)
            textSize = 14f
            setTextColor(context.colorInt(R.color.drarara_white))
            onClick { close() }
            layoutParams = constraintLayoutParams(getWrapContent(), getWrapContent()) {
                // Anchored to the title's top, bottom and left, so the label sits vertically
                // centered 10 dp in from the title's left edge.
                topToTop = R.id.templateTitleView
                bottomToBottom = R.id.templateTitleView
                leftToLeft = R.id.templateTitleView
                leftMargin = 10.getDp()
            }
        }
    }

    private val contentContainer: FrameLayout by lazy {
        FrameLayout(context).apply {
            val padding = 4.getDp()
            setPadding(padding, padding, padding, padding)
            setBackgroundResource(R.drawable.drarara_ic_record_dialog_stroke_box)
            layoutParams = constraintLayoutParams(getMatchConstraint(), getMatchConstraint()) {
                leftToLeft = getParentId()
                rightToRight = getParentId()
                // Starts below the title and stretches to the parent's bottom, so the web view
                // fills the height the title leaves.
                topToBottom = R.id.templateTitleView
                bottomToBottom = getParentId()
            }
            addView(web)
        }
    }

    internal val web: BridgeWebView by lazy {
        BridgeWebView(context).apply {
            id = R.id.webView
            overScrollMode = OVER_SCROLL_NEVER
            layoutParams = frameLayoutParams(getMatchParent(), getMatchParent())
        }
    }


    /**
     * Enables JavaScript for the bridge and fits wide pages to the view width. It allows pinch
     * zoom without on-screen buttons, turns off file access and lets scripts open windows.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun WebSettings.initWebView() {
        useWideViewPort = true
        loadWithOverviewMode = true
        setJavaScriptEnabled(true)
        builtInZoomControls = true
        displayZoomControls = false
        allowFileAccess = false
        javaScriptCanOpenWindowsAutomatically = true
        loadsImagesAutomatically = true
        defaultTextEncodingName = "utf-8"
    }

    private fun postEvent(type: DialogActionType) {
        model?.run {
            tipWrapModel?.run {
                // The event carries the tip model, its handleIndex and this view.
                val event = DialogActionEvent(type, this, handleIndex, this@WebDialogView)
                EventBus.getDefault().post(event)
            }
        }
    }

    /**
     * Posts CLOSE only while a model is set, then clears it, so repeated taps post nothing more.
     */
    fun close() {
        model?.run {
            postEvent(DialogActionType.CLOSE)
            model = null
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun setWebWrapModel(model: WebWrapModel) {
        this.model = model
        title.setSubtitle(model.webTitle, color = context.colorInt(R.color.drarara_white))
        // Settings are applied before loadUrl, so the first load already has JavaScript enabled.
        web.settings.initWebView()
        web.loadUrl(model.webUrl)
        // JS bridge: the page closes the dialog
        web.registerHandler("closeDialog") { data, function ->
            completeContent()
            close()
        }

        // JS bridge: the page closes the dialog and moves on to the next item
        web.registerHandler("switchToNext") { data, function ->
            completeContent()
            postEvent(DialogActionType.CLOSE_AND_NEXT)
            // Clears the model directly instead of calling close, so only CLOSE_AND_NEXT is posted
            // and no extra CLOSE.
            this.model = null
        }
    }
}
