/*
 * Handles a mute-all command by calling muteAll(true) on the given call controller.
 */
package app.rtc.command

import android.util.Log
import app.rtc.call.CallController
import app.rtc.handler.CommandHandler
import org.json.JSONObject

class MuteAllCommand : CommandHandler {

    override fun handle(callController: CallController?, contentData: JSONObject) {
        Log.d("DEMO_RTC", "全体静音")
        // With a null controller the command only logs and changes nothing.
        callController?.also {
            it.muteAll(true)
        }
    }

}
