package com.drarara.sdk.ui.record

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.drarara.sdk.data.type.RecordType

/**
 * The recording screen: landscape, full screen, kept on while the session is recorded.
 */
class RecordActivity : AppCompatActivity() {

    companion object {
        private const val PARAM_RECORD_TYPE = "record_type"
        private const val PARAM_VIDEO_CALL_NUMBER = "video_call_number"
        private const val PARAM_TRANSACTION_ID = "transaction_id"
        private const val PARAM_LOCATION_INFO = "location_info"
        private const val PARAM_IS_QUALITY = "is_quality"
        private const val PARAM_SHOW_AREA_FLAG = "show_area_flag"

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

    internal var recordType = RecordType.LOCAL
    internal var videoCallNumber = 0
    internal var transactionId = 0
    internal var locationInfo = ""
    internal var isQuality = false
    internal var showAreaFlag = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        intent.extras?.let {
            recordType = it.getSerializable(PARAM_RECORD_TYPE) as? RecordType ?: RecordType.LOCAL
            videoCallNumber = it.getInt(PARAM_VIDEO_CALL_NUMBER, 0)
            transactionId = it.getInt(PARAM_TRANSACTION_ID, 0)
            locationInfo = it.getString(PARAM_LOCATION_INFO).orEmpty()
            isQuality = it.getBoolean(PARAM_IS_QUALITY, false)
            showAreaFlag = it.getBoolean(PARAM_SHOW_AREA_FLAG, false)
        }
    }
}
