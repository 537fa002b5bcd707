/*
 * Handles a close-camera command by clearing the shared RtcManager enabled flag and turning off
 * local video on its engine.
 */
package app.rtc.command

import android.util.Log
import com.calvatra.syncit.rtc.core.RtcManager
import app.rtc.call.CallController
import app.rtc.handler.CommandHandler
import org.json.JSONObject

class CloseCameraCommand : CommandHandler {

    override fun handle(callController: CallController?, contentData: JSONObject) {
        Log.d("DEMO_RTC", "关闭摄像头")
        // Runs only when a controller is passed; with null, only the log line happens.
        callController?.also {
            RtcManager.getInstance().enabled = false
            RtcManager.getInstance().rtcEngine?.enableLocalVideo(false)
        }
    }

}
