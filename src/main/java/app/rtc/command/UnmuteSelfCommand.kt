/*
 * Handles an unmute-self command by calling mute(false) on the call controller, ignoring the
 * command when the controller is null.
 */
package app.rtc.command

import android.util.Log
import app.rtc.call.CallController
import app.rtc.handler.CommandHandler
import org.json.JSONObject

class UnmuteSelfCommand : CommandHandler {

    override fun handle(callController: CallController?, contentData: JSONObject) {
        Log.d("DEMO_RTC", "解除静音")
        callController?.also {
            it.mute(false)
        }
    }

}
