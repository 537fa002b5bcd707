package app.rtc.handler

import app.rtc.call.CallController
import org.json.JSONObject

/**
 * Handles one RTM command type (see RtmHandlerRegistry).
 */
interface CommandHandler {
    fun handle(callController: CallController?, contentData: JSONObject)
}
