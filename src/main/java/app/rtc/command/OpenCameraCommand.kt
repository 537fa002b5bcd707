/*
 * Handles an open-camera command by setting the shared RtcManager enabled flag and enabling local
 * video on its engine.
 */
package app.rtc.command

import android.util.Log
import com.calvatra.syncit.rtc.core.RtcManager
import app.rtc.call.CallController
import app.rtc.handler.CommandHandler
import org.json.JSONObject

class OpenCameraCommand : CommandHandler {

    override fun handle(callController: CallController?, contentData: JSONObject) {
        Log.d("DEMO_RTC", "开启摄像头")
        callController?.also {
            RtcManager.getInstance().enabled = true
            // Skipped when the engine has not been created, though the flag above is still set.
            RtcManager.getInstance().rtcEngine?.enableLocalVideo(true)
        }

    }

}
