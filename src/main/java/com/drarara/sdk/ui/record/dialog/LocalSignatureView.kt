/*
 * A dialog body that shows a title bar with a close label above a BridgeWebView, which loads a
 * remote signing page. Callers set it up with either setTipWrapModel or setPDFWrapModel. Each
 * builds a query string from the signer's data plus the SDK user's orgId, loads the sign URL and
 * registers a "noticeApp" bridge handler. When the page calls that handler, the view stores the
 * signed flag and result ids, then reports through EventBus. The tip flow posts DialogActionEvent
 * and the PDF flow posts PDFSignatureEvent, and closing without signing posts the same events with
 * the unsigned state.
 */
package com.drarara.sdk.ui.record.dialog

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.webkit.WebSettings
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.textview.MaterialTextView
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.hjhrq1991.library.BridgeWebView
import com.drarara.common.extension.colorInt
import com.drarara.common.extension.constraintLayoutParams
import com.drarara.common.extension.dp
import com.drarara.common.extension.matchConstraint
import com.drarara.common.extension.parentId
import com.drarara.common.extension.wrapContent
import com.drarara.common.extension.onClick
import com.drarara.sdk.R
import com.drarara.sdk.DraraRaSDK
import com.drarara.sdk.data.model.Template
import com.drarara.sdk.eventbus.DialogActionEvent
import com.drarara.sdk.eventbus.DialogActionType
import com.drarara.sdk.eventbus.PDFSignatureEvent
import com.drarara.sdk.eventbus.PDFSignatureType
import com.drarara.sdk.ui.record.data.PDFWrapModel
import com.drarara.sdk.ui.record.data.SignDataModel
import com.drarara.sdk.ui.record.data.TipWrapModel
import logging.core.Logger
import org.greenrobot.eventbus.EventBus

class LocalSignatureView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Set to true only inside the noticeApp handlers. It decides isItemCompleted in the tip flow
     * and UPDATE versus CLOSE in the PDF flow.
     */
    private var isSigned: Boolean = false // 是否已经完成签名
    /**
     * The signObjectId returned by the page. It is posted as an empty string while still null.
     */
    private var signResult: String? = null
    /**
     * Only the CopyCA handler fills this, so in the other flows it stays null.
     */
    private var copyResult: String? = null
    /**
     * Whichever of these two models is non-null selects the close path in close().
     */
    private var tipWrapModel: TipWrapModel? = null
    private var pdfWrapModel: PDFWrapModel? = null

    /**
     * Public so the host can set the title text. Its id is the anchor that the close label,
     * background box and web view align to, and it sits above the view with id mbQRCodeSignature.
     */
    val title by lazy {
        DialogTitleView(context).apply {
            id = R.id.templateTitleView
            titleTintColor = context.colorInt(R.color.drarara_white)
            setBackgroundColor(context.colorInt(R.color.drarara_light_blue))
            layoutParams = constraintLayoutParams(
                matchConstraint,
                wrapContent
            ) {
                leftToLeft = parentId
                rightToRight = parentId
                bottomToTop = R.id.mbQRCodeSignature
                bottomMargin = 10.dp
            }
        }
    }

    /**
     * Fills the area below the title. It is added before the web view, so the web view draws over
     * it.
     */
    private val backgroundBox by lazy {
        View(context).apply {
            setBackgroundResource(R.drawable.drarara_ic_record_dialog_stroke_box)
            layoutParams = constraintLayoutParams(
                matchConstraint,
                matchConstraint
            ) {
                topToBottom = R.id.templateTitleView
                leftToLeft = parentId
                rightToRight = parentId
                bottomToBottom = parentId
            }
        }
    }

    /**
     * A click picks the close path by whether pdfWrapModel is set. close() decides by tipWrapModel
     * instead.
     */
    private val close by lazy {
        MaterialTextView(context).apply {
            text = context.getString(R.string.drarara_dialog_close_btn)
            textSize = 14f
            setTextColor(context.colorInt(R.color.drarara_white))
            onClick {
                if (pdfWrapModel == null) {
                    tipSignClose()
                } else {
                    pdfSignClose()
                }
            }
            layoutParams = constraintLayoutParams(
                wrapContent,
                wrapContent
            ) {
                topToTop = R.id.templateTitleView
                bottomToBottom = R.id.templateTitleView
                leftToLeft = R.id.templateTitleView
                leftMargin = 10.dp
            }
        }
    }

    /**
     * Has the same bounds as backgroundBox, from below the title down to the parent bottom.
     */
    private val web by lazy {
        BridgeWebView(context).apply {
            layoutParams = constraintLayoutParams(
                matchConstraint,
                matchConstraint
            ) {
                leftToLeft = parentId
                rightToRight = parentId
                topToBottom = R.id.templateTitleView
                bottomToBottom = parentId
            }
            settings.apply {
                initWebView()
            }
        }
    }

    /**
     * JavaScript and DOM storage are on so the page can run its bridge calls. LOAD_NO_CACHE makes
     * every load fetch the sign page again.
     */
    private fun WebSettings.initWebView() {
        useWideViewPort = true
        loadWithOverviewMode = true // 设置布局的展示可以超越webView宽度和高度
        javaScriptEnabled = true// 主要针对js
        domStorageEnabled = true // 启用 DOM storage
        builtInZoomControls = true // 内置放大功能
        displayZoomControls = false // 隐藏原生控件
        allowFileAccess = true // 设置是否允许访问文件数据
        javaScriptCanOpenWindowsAutomatically = true // 设置js是否能够自动打开窗口
        loadsImagesAutomatically = true// 加载图片
        defaultTextEncodingName = "utf-8"// 设置默认编码
        cacheMode = WebSettings.LOAD_NO_CACHE // 重新加载不会去加载缓存
        mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
    }

    /**
     * Builds the query string for the sign page, with relationFlag sent as custRole. A null
     * isUnder18YearsOld or relationToAppnt becomes an empty value, and riskCode is added only when
     * present, e.g. riskCode "R1" ends the string with "&riskCode=R1".
     */
    private fun parseSignDataFromJson(str: String): String {
        val it = Gson().fromJson(str, SignDataModel::class.java)
        var params =
            "fileCode=${it.fileCode}&custRole=${it.relationFlag}&name=${it.name}&idCard=${it.idCard}&orderNo=${it.orderNo}&isSame=${it.isSame}&isUnder18YearsOld=${it.isUnder18YearsOld ?: ""}&relationToAppnt=${it.relationToAppnt ?: ""}&agentOrganId=${DraraRaSDK.user.orgId}"
        it.riskCode?.let { riskCode ->
            params += "&riskCode=$riskCode"
        }
        return params
    }

    /**
     * Order of addView sets drawing order, so the web view ends up on top. isClickable makes this
     * layout take touches that the children don't handle.
     */
    init {
        addView(title)
        addView(close)
        addView(backgroundBox)
        addView(web)
        isClickable = true
    }

    /**
     * The page loads only when the template is PDFSignature and signUrl is non-null. The handler
     * is registered in every case, and state is not reset here, unlike setTipWrapModel.
     */
    fun setPDFWrapModel(pdfWrapModel: PDFWrapModel) {
        this.pdfWrapModel = pdfWrapModel
        if (pdfWrapModel.tipWrapModel.tip.template is Template.PDFSignature) {
            pdfWrapModel.urlModel.signUrl?.let { signUrl ->
                val it = pdfWrapModel.urlModel
                val params =
                    "fileCode=${it.fileCode}&custRole=${it.relationFlag}&name=${it.name}&idCard=${it.idCard}&orderNo=${it.orderNo}&isSame=${it.isSame}&isUnder18YearsOld=${it.isUnder18YearsOld ?: ""}&relationToAppnt=${it.relationToAppnt ?: ""}&agentOrganId=${DraraRaSDK.user.orgId}"
                val newParams = it.riskCode?.let { riskCode ->
                    "$params&riskCode=$riskCode"
                } ?: params
                web.loadUrl("$signUrl?$newParams")
            }
        }
        // Copies the result id into the model itself, so the UPDATE event carries it.
        web.registerHandler("noticeApp") { json, _ ->
            isSigned = true
            signResult = Gson().fromJson(json, SignatureResultModel::class.java).signObjectId
            this.pdfWrapModel?.signObjectId = signResult
            pdfSignClose()
        }
    }

    fun setTipWrapModel(tipWrapModel: TipWrapModel) {
        this.tipWrapModel = tipWrapModel
        // Clears the previous signing so a reused view starts unsigned.
        isSigned = false
        signResult = null
        copyResult = null
        when (val template = tipWrapModel.tip.template) {
            is Template.SignatureCA -> {
                val params: String = parseSignDataFromJson(template.signData)
                web.loadUrl("${template.signUrl}?$params")
                // SignatureCA reads only signObjectId, so copyResult stays null and is posted as
                // "".
                web.registerHandler("noticeApp") { json, _ ->
                    isSigned = true
                    signResult = Gson().fromJson(json, SignatureResultModel::class.java).signObjectId
                    tipSignClose()
                }
            }

            is Template.CopyCA -> {
                val params: String = parseSignDataFromJson(template.signData)
                web.loadUrl("${template.signUrl}?$params")
                web.registerHandler("noticeApp") { json, _ ->
                    isSigned = true
                    val it = Gson().fromJson(json, SignatureResultModel::class.java)
                    signResult = it.signObjectId
                    copyResult = it.copyObjectId
                    tipSignClose()
                }
            }
            else -> {}
        }
    }

    /**
     * Marks the item at handleIndex complete only if the page reported a signature. It then posts
     * a CLOSE action carrying both ids, with nulls as "". Nothing is posted when no tip model is
     * set.
     */
    internal fun tipSignClose() {
        tipWrapModel?.let { model ->
            model.items[model.handleIndex].isItemCompleted = isSigned
            val event = DialogActionEvent(
                DialogActionType.CLOSE, model, model.handleIndex, this,
                null, signResult ?: "", copyResult ?: ""
            )
            EventBus.getDefault().post(event)
        }
    }

    /**
     * Posts UPDATE after a signature and CLOSE otherwise. Nothing is posted when pdfWrapModel is
     * null.
     */
    internal fun pdfSignClose() {
        pdfWrapModel?.let { model ->
            val event = PDFSignatureEvent(
                if (isSigned) PDFSignatureType.UPDATE else PDFSignatureType.CLOSE, model
            )
            EventBus.getDefault().post(event)
            Logger.log("发送更新 PDF dialog 签字内容")
        }
    }

    /**
     * If both models are set, the tip path wins.
     */
    fun close() {
        if (tipWrapModel == null) {
            pdfSignClose()
        } else {
            tipSignClose()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Only the PDF model is cleared, so after detach pdfSignClose posts nothing, while the tip
        // flow still works.
        pdfWrapModel = null
    }

    /**
     * The JSON payload that the page sends to noticeApp. Either id may be null.
     */
    data class SignatureResultModel(
        @SerializedName("signObjectId") val signObjectId: String?,
        @SerializedName("copyObjectId") val copyObjectId: String?,
    )
}
