package app.video.call.rtc.model

import android.view.View

/**
 * The video state of one user in the channel, with the view that renders it (null until a
 * screen creates one).
 */
class VideoStateEntry(val uid: Int, val view: View?, var state: Int)
