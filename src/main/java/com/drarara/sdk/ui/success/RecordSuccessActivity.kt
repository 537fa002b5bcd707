/*
 * Shows a success screen and then hands off to video preview. Callers open it through start with
 * an integer transaction id, which onCreate reads from the intent extras. Tapping the success
 * button looks up that id's transaction number in the local database, opens the preview with it
 * and closes this screen.
 */
package com.drarara.sdk.ui.success

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

import com.drarara.common.extension.colorInt
import com.drarara.sdk.R
import com.drarara.sdk.data.repository.TransactionRepository
import com.drarara.sdk.ui.play.VideoPreviewActivity
import com.drarara.sdk.util.lightStatusBar
import com.drarara.sdk.util.statusBarColor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class RecordSuccessActivity : AppCompatActivity() {

    companion object {
        private const val PARAM_TRANSACTION_ID = "transaction_id"

        fun start(context: Context, transactionId: Int) {
            val intent = Intent(context, RecordSuccessActivity::class.java)
            intent.putExtra(PARAM_TRANSACTION_ID, transactionId)
            context.startActivity(intent)
        }
    }

    /**
     * Stays 0 when the intent carries no extras or no id.
     */
    var transactionId = 0
    private lateinit var recordSuccessView: RecordSuccessView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        recordSuccessView = RecordSuccessView(this)
        setContentView(recordSuccessView)
        val bundle = intent.extras
        if (bundle != null) {
            transactionId = bundle.getInt(PARAM_TRANSACTION_ID, 0)
        }
        // apply returns the Window, so the second block also runs on it; a null window skips both.
        window?.apply { lightStatusBar(decorView) }
            ?.apply { statusBarColor(this@RecordSuccessActivity.colorInt(R.color.drarara_white)) }

        recordSuccessView.titleView.toolbar.setNavigationOnClickListener { finish() }
        recordSuccessView.successButton.setOnClickListener {
            MainScope().launch(Dispatchers.Unconfined) {
                val dao =
                    TransactionRepository(applicationContext).database.transactionDao()
                // A missing row gives an empty transaction number, which is still passed to the
                // preview.
                val transactionNo = dao.queryTransactionNoById(transactionId).orEmpty()
                // Both UI calls run on the main thread, and finish comes after start so this
                // screen closes once the preview has been launched.
                launch(Dispatchers.Main) {
                    VideoPreviewActivity.start(this@RecordSuccessActivity, transactionNo)
                    finish()

                }
            }
        }
    }


}
