/*
 * Handles an unmute-all command by calling muteAll(false) on the call controller, and does nothing
 * when the controller is null.
 */
package app.rtc.command

import android.util.Log
import app.rtc.call.CallController
import app.rtc.handler.CommandHandler
import org.json.JSONObject

class UnmuteAllCommand : CommandHandler {

    override fun handle(callController: CallController?, contentData: JSONObject) {
        Log.d("DEMO_RTC", "解除全体静音")
        callController?.also {
            it.muteAll(false)
        }
    }

}
