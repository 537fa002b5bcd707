/*
 * Pairs a view with the RecordUserType of the stream it shows.
 */
package com.drarara.media.ai.face

import android.view.View
import com.drarara.media.type.RecordUserType

class FacePreviewView(var view: View, var type: RecordUserType)
