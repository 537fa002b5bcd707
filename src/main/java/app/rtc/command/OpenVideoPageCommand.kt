/*
 * Handles an open-video-page command by starting VideoListActivity from the context held by
 * RtcManager, provided a call controller is passed.
 */
package app.rtc.command

import android.content.Intent
import android.util.Log
import com.calvatra.syncit.rtc.core.RtcManager
import com.calvatra.syncit.rtc.ui.activity.VideoListActivity
import app.rtc.call.CallController
import app.rtc.handler.CommandHandler
import org.json.JSONObject

class OpenVideoPageCommand : CommandHandler {

    override fun handle(callController: CallController?, contentData: JSONObject) {
        Log.d("DEMO_RTC", "打开视频页面")
        callController?.also {
            val rtmController = RtcManager.getInstance()
            // Nothing starts when RtcManager holds no context; inside apply, startActivity is
            // called on that context.
            rtmController.context?.apply {
                startActivity(Intent(rtmController.context,VideoListActivity::class.java))
            }
        }
    }

}
