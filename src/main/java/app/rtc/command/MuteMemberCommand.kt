/*
 * Handles a mute-member command by calling mute(true) on the call controller, doing nothing when
 * the controller is null.
 */
package app.rtc.command

import android.util.Log
import app.rtc.call.CallController
import app.rtc.handler.CommandHandler
import org.json.JSONObject

class MuteMemberCommand : CommandHandler {

    override fun handle(callController: CallController?, contentData: JSONObject) {
        Log.d("DEMO_RTC", "指定人员静音")
        callController?.also {
            it.mute(true)
        }
    }

}
