/*
 * Handles an unmute-member command by calling mute(false) on the call controller; a null
 * controller makes it a no-op.
 */
package app.rtc.command

import android.util.Log
import app.rtc.call.CallController
import app.rtc.handler.CommandHandler
import org.json.JSONObject

class UnmuteMemberCommand : CommandHandler {

    override fun handle(callController: CallController?, contentData: JSONObject) {
        Log.d("DEMO_RTC", "解除指定人员静音")
        callController?.also {
            it.mute(false)
        }
    }
}
