/*
 * Handles a mute-self command by calling mute(true) on the call controller; a null controller
 * leaves state unchanged.
 */
package app.rtc.command

import android.util.Log
import app.rtc.call.CallController
import app.rtc.handler.CommandHandler
import org.json.JSONObject

class MuteSelfCommand : CommandHandler {

    override fun handle(callController: CallController?, contentData: JSONObject) {
        Log.d("DEMO_RTC", "开启静音")
        callController?.also {
            it.mute(true)
        }
    }

}
