/*
 * Shows a QR code scanning screen built on the ZXing capture activity, opened by another activity
 * that waits for a result. The parent's camera setup runs first, then gains a QR-only analyzer
 * that decodes just a centered box, and the title bar's back button closes the screen.
 */
package com.drarara.sdk.ui.web

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.google.zxing.Result
import com.king.zxing.CaptureActivity
import com.king.zxing.DecodeConfig
import com.king.zxing.DecodeFormatManager
import com.king.zxing.analyze.MultiFormatAnalyzer
import com.drarara.sdk.R
import com.drarara.sdk.view.TitleView

class QrCodeActivity : CaptureActivity() {

    companion object {
        /**
         * Sent with the launch, so the caller recognises this screen's reply by 1001 in its own
         * result callback.
         */
        private const val REQUEST_QR_CODE = 1001

        fun start(activity: Activity) {
            activity.startActivityForResult(Intent(activity, QrCodeActivity::class.java), REQUEST_QR_CODE)
        }
    }

    override fun getLayoutId(): Int = R.layout.drarara_activity_qr_code

    override fun initCameraScan() {
        // The parent call must come first, since it sets up the cameraScan that is configured
        // below.
        super.initCameraScan()

        val decodeConfig = DecodeConfig()
            .setHints(DecodeFormatManager.QR_CODE_HINTS)
            .setFullAreaScan(false)
            .setAreaRectRatio(0.8f)
            .setAreaRectVerticalOffset(0)
            .setAreaRectHorizontalOffset(0)
        cameraScan.setPlayBeep(true).setVibrate(true).setAnalyzer(MultiFormatAnalyzer(decodeConfig))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TitleView>(R.id.titleView).apply {
            setCenterTitle("二维码扫描")
            toolbar.setNavigationOnClickListener {
                finish()
            }
        }
    }

    override fun onScanResultCallback(result: Result?): Boolean {
        // Returning false leaves the decoded result to CaptureActivity's own handling.
        return false
    }
}
