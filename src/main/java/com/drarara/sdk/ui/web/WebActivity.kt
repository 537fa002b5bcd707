/*
 * Hosts a bridge-enabled web page for the mode given in the intent extra and connects that page to
 * native transaction handling. The four companion start helpers store the mode, plus a transaction
 * number or metadata, in the intent. onCreate reads these values back, then initWebView builds a
 * new BridgeWebView, loads the mode's URL and runs the bridge setup for create/edit or rebut mode.
 * In create and edit modes the view model's uiInfo events push metadata into the page, open a
 * conflict dialog or switch to the prompt screen. Pull-to-refresh destroys and rebuilds the web
 * view, so every bridge handler is registered again on each rebuild.
 */
package com.drarara.sdk.ui.web

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import androidx.lifecycle.ViewModelProvider
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.hjhrq1991.library.BridgeWebView
import com.drarara.common.extension.addViewNotContains
import com.drarara.common.extension.colorInt
import com.drarara.common.extension.linearLayoutParams
import com.drarara.common.extension.matchParent
import com.drarara.common.extension.onClick
import com.drarara.common.extension.snackBar
import com.drarara.sdk.R
import com.drarara.sdk.DraraRaSDK
import com.drarara.sdk.data.database.entity.TransactionEntity
import com.drarara.sdk.data.model.TransactionMetaItem
import com.drarara.sdk.data.type.WebType
import com.drarara.sdk.ui.dialog.SimpleInfoDialog
import com.drarara.sdk.ui.prompt.PromptActivity
import com.drarara.sdk.util.lightStatusBar
import com.drarara.sdk.util.statusBarColor
import com.drarara.sdk.viewmodel.WebViewModel
import org.json.JSONObject
import java.net.URLEncoder

class WebActivity : AppCompatActivity() {

    companion object {

        /**
         * Intent extra keys shared by the start helpers and onCreate, so both sides must use the
         * same key.
         */
        private const val PARAM_WEB_TYPE = "web_type"
        private const val PARAM_TRANSACTION_NO = "transaction_no"
        private const val PARAM_TRANSACTION_META = "transaction_meta"

        /**
         * transactionMeta may be null; loadCreateOrEditTransaction then skips the immediate
         * metadata push and relies on obtainTransactionMeta alone.
         */
        fun startForCreate(context: Context, transactionMeta: String? = null) {
            context.startActivity(Intent(context, WebActivity::class.java).apply {
                putExtra(PARAM_WEB_TYPE, WebType.WebCreateTransaction)
                putExtra(PARAM_TRANSACTION_META, transactionMeta)
            })
        }

        fun startForEdit(context: Context, transactionNo: String) {
            context.startActivity(Intent(context, WebActivity::class.java).apply {
                putExtra(PARAM_WEB_TYPE, WebType.WebEditTransaction)
                putExtra(PARAM_TRANSACTION_NO, transactionNo)
            })
        }

        fun startForFAQ(context: Context) {
            context.startActivity(Intent(context, WebActivity::class.java).apply {
                putExtra(PARAM_WEB_TYPE, WebType.WebFAQ)
            })
        }

        /**
         * Rebut mode sends the number to the page, and the page's waitDealsInfo call reopens this
         * activity in edit mode with the same number.
         */
        fun startForReason(context: Context, transactionNo: String) {
            context.startActivity(Intent(context, WebActivity::class.java).apply {
                putExtra(PARAM_WEB_TYPE, WebType.WebRebutReason)
                putExtra(PARAM_TRANSACTION_NO, transactionNo)
            })
        }
    }

    private lateinit var webType: WebType
    private lateinit var transactionNo: String
    private var transactionMeta: String? = null
    private val viewModel: WebViewModel by lazy { ViewModelProvider(this)[WebViewModel::class.java] }
    /**
     * The live bridge view, or null before the first build; each initWebView call replaces it.
     */
    private var mBridgeWebView: BridgeWebView? = null

    /**
     * These defaults matter when the intent has no extras, because onCreate only overwrites them
     * inside extras?.run, which leaves create mode with an empty number.
     */
    init {
        webType = WebType.WebCreateTransaction
        transactionNo = ""
    }

    lateinit var webView: WebView

    /**
     * The SDK token is URL-encoded as UTF-8 before it goes to the page, and the handler reply is
     * ignored.
     */
    private fun deliverToken() {
        val token = URLEncoder.encode(DraraRaSDK.getToken(), "UTF-8")
        mBridgeWebView?.callHandler("webCallToken", token) {

        }

    }

    /**
     * Destroys and removes any previous view first, so the container holds a single bridge view.
     * The new view gets zero height with weight 1, so it fills the space its linear-container
     * siblings leave free.
     */
    private fun initWebView() {
        if (mBridgeWebView != null) {
          mBridgeWebView?.destroy()
           webView.container.removeView(mBridgeWebView)
        }

        val bridgeWebView = BridgeWebView(this)
        bridgeWebView.layoutParams = bridgeWebView.linearLayoutParams(bridgeWebView.matchParent, 0) {
                weight = 1F
            }
        webView.container.addViewNotContains( bridgeWebView)
        mBridgeWebView = bridgeWebView
        initWebView(bridgeWebView)
        bridgeWebView.loadUrl(webType.url)
        // Page titles replace the toolbar title only when this mode's title string is empty.
        val fragmentTitle = getString(webType.titleRes)
        bridgeWebView.setWebChromeClient(object : WebChromeClient() {
            override fun onProgressChanged(view: android.webkit.WebView?, newProgress: Int) {
                // show() runs on every callback. At 100 the bar hides and the refresh spinner
                // stops; from 1 to 99 it shows that progress; at 0 it stays visible with its
                // previous value.
                webView.progressbar.show()
                when {
                    newProgress == 100 -> {
                        webView.progressbar.hide()
                        webView.refreshLayout.isRefreshing = false
                    }

                    newProgress > 0 -> {
                        webView.progressbar.show()
                        webView.progressbar.setProgress(newProgress)
                    }
                }
            }

            override fun onReceivedTitle(view: android.webkit.WebView?, title: String?) {
                if (title?.isNotEmpty() == true && fragmentTitle.isEmpty()) {
                    webView.titleView.setCenterTitle(title)
                }
            }
        })
        // Only create/edit and rebut modes get bridge setup, so other modes such as FAQ just
        // display the page.
        when(webType){
            WebType.WebCreateTransaction,WebType.WebEditTransaction->{
                loadCreateOrEditTransaction()
            }
            WebType.WebRebutReason->{
                loadRebutTransaction()
            }
            else -> {
            }
        }
    }

    private fun loadCreateOrEditTransaction() {
        // The hasObservers guard stops a second observer being added on each refresh rebuild. The
        // message is read with getContentIfNotHandled and info with peekContent. Info is
        // dispatched by type: a String is pushed as metadata, a TransactionEntity opens the
        // conflict dialog with its id, and an Int opens the prompt screen and closes this one.
        if (!viewModel.uiInfo.hasObservers()) viewModel.uiInfo.observe(this) {
            val uiInfoModel = it.getContentIfNotHandled()
            uiInfoModel?.message?.let {
                webView.snackBar(it)
            }
            when (val info = it.peekContent().info) {
                is String -> {
                    loadTransactionMeta(info)
                }
                is TransactionEntity -> {
                    showConflictDialog(info.id)
                }
                is Int -> {
                    PromptActivity.start(this, info)
                    finish()
                }
            }
        }

        // In create mode the number is empty. The view model's answer arrives through the uiInfo
        // observer, while metadata passed in the intent is pushed straight away.
        viewModel.obtainTransactionMeta(transactionNo)
        transactionMeta?.let {
            loadTransactionMeta(it)
        }
        // The button only appears once the page calls businessPageLoad.
        webView.nextStep.onClick {
            submitTransactionInfo()
        }

        registerHandler()
        deliverToken()
    }

    private fun loadRebutTransaction() {
        // The page gets insuranceNo and agentCode as a JSON string.
        val jsonObject = JSONObject()
        jsonObject.put("insuranceNo", transactionNo)
        jsonObject.put("agentCode", DraraRaSDK.user.account)

        mBridgeWebView?.callHandler ("initWaitDealVideo", jsonObject.toString() ) {

        }
        mBridgeWebView?.registerHandler("waitDealsInfo") { _, _ ->
            startForEdit(this, transactionNo)
            finish()
        }
    }

    private fun loadTransactionMeta(transactionMeta: String) {
        // Stores the metadata with the edit flag, then sends the token before the metadata itself.
        viewModel.submitTransactionMeta(webType==WebType.WebEditTransaction,transactionMeta)

        val token = URLEncoder.encode(DraraRaSDK.getToken(), "UTF-8")
        mBridgeWebView?.callHandler("initTransactionToken", token) {

        }
        mBridgeWebView?.callHandler("initTransactionInfo", transactionMeta) {

        }
    }

    private fun registerHandler() {
        // Scan results come back through onActivityResult and reach the page via updateScanResult.
        mBridgeWebView?.registerHandler("webCallOcr") { _, _ ->
            QrCodeActivity.start(this)
        }
        mBridgeWebView?.registerHandler("businessPageLoad") { _, _ ->
            webView.container.addViewNotContains( webView.nextStep)
        }
    }

    private fun showConflictDialog(transactionId: Int) {
        val dialog = SimpleInfoDialog.newInstance(
            "温馨提示",
            "检测到本单已有记录，重录会删除旧数据及视频（重要），请确认要重录吗？",
            "重录",
            "取消"
        )
        dialog.setNegativeCallback {
            onBackPressed()
        }
        // Confirming deletes the existing transaction through the view model, and cancelling
        // behaves like pressing back.
        dialog.setPositiveCallback {
            viewModel.deleteTransaction(transactionId)
        }
        dialog.show(supportFragmentManager, null)
    }

    private fun submitTransactionInfo() {

        // An empty payload is sent; the page's reply is parsed with the edit flag.
        mBridgeWebView?.callHandler("submitTransactionInfo", "") { data ->
            viewModel.parseTransactionInfo(data,webType==WebType.WebEditTransaction)

            timber.log.Timber.d("transaction info is $data")
        }
    }

    private fun updateScanResult(result: String) {
        // The scanned value becomes a one-item metadata list with key insuranceNo and type text.
        // For example, result X1 becomes a JSON array holding one object whose value is X1, and it
        // is then pushed like any other metadata.
        val transactionMeta = TransactionMetaItem(
            "insuranceNo", "投保单号", "text", result
        )
        val meta = Gson().toJson(listOf(transactionMeta))
        loadTransactionMeta(meta)
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        data?.run {

            // Any data without the zxing scan extra is ignored, whatever requestCode or resultCode
            // is.
            val result = getStringExtra(com.king.zxing.CameraScan.SCAN_RESULT) ?: return
            updateScanResult(result)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webView = WebView(this)
        setContentView(webView)
        intent.extras?.run {
            // The cast needs the mode extra to be present whenever extras exist, and every start
            // helper puts it there.
            this@WebActivity.webType = getSerializable(PARAM_WEB_TYPE) as WebType
            this@WebActivity.transactionNo = getString(PARAM_TRANSACTION_NO, "")
            this@WebActivity.transactionMeta = getString(PARAM_TRANSACTION_META, null)
        }
        window?.apply {
            val decorView = decorView
            lightStatusBar(decorView)
            statusBarColor(this@WebActivity.colorInt(R.color.drarara_white))
        }
        webView.titleView.toolbar.setNavigationOnClickListener { finish() }
        webView.titleView.setCenterTitle(webType.titleRes)


        // Initialises the view model before initWebView, since the create/edit setup depends on
        // it.
        viewModel.init(applicationContext)
        // Reporting true while the page is scrolled down blocks pull-to-refresh, so a refresh only
        // starts from the top of the page.
        webView.refreshLayout.setOnChildScrollUpCallback{parent, child ->
            mBridgeWebView!!.scrollY > 0
        }
        webView.refreshLayout?.setOnRefreshListener {
            // nextStep is removed, so it only returns when the reloaded page calls
            // businessPageLoad again.
            webView.container.removeView(webView.nextStep)
            initWebView()

        }
        initWebView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only the current bridge view is destroyed here, because earlier ones were already
        // destroyed during rebuilds.
        mBridgeWebView?.destroy()
    }
    /**
     * JavaScript is enabled for the bridge handlers. Caching is off, so every load and refresh
     * fetches fresh content, and pinch zoom works with the on-screen controls hidden.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView(wv: BridgeWebView) {
        val webSettings = wv.getSettings()
        webSettings.useWideViewPort = true
        webSettings.domStorageEnabled = true
        webSettings.loadWithOverviewMode = true
        webSettings.javaScriptEnabled = true
        webSettings.builtInZoomControls = true
        webSettings.displayZoomControls = false
        webSettings.allowFileAccess = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.loadsImagesAutomatically = true
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        webSettings.defaultTextEncodingName = "utf-8"
    }
}
