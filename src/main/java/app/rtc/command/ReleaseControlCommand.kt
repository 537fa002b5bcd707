/*
 * Handles a release-control command by switching polling back on for the callback held by
 * RtcManager and starting it again.
 */
package app.rtc.command

import android.util.Log
import com.calvatra.syncit.rtc.core.RtcManager
import app.rtc.call.CallController
import app.rtc.handler.CommandHandler
import org.json.JSONObject

class ReleaseControlCommand : CommandHandler {

    override fun handle(callController: CallController?, contentData: JSONObject) {
        Log.d("DEMO_RTC", "解除控制")
        callController?.also {
            Log.d("DEMO_RTC", "重新开始轮询 RtmControlHandler restartPolling")
            // Skipped when RtcManager has no callback, so polling is left as it was.
            RtcManager.getInstance().callback?.apply {
                Log.d("DEMO_RTC", "再次开始轮询  restartPolling")
                polling = true
                coroutinesPolling()
            }
        }
    }

}
