/*
 * Adds overloads that take speed and voice-type enums and pass each enum's num to the inherited
 * integer setters.
 */
package com.drarara.ai.tencent.tts

import com.tencent.qcloudtts.LongTextTTS.LongTextTtsController
import com.drarara.ai.tencent.tts.type.VoiceSpeed
import com.drarara.ai.tencent.tts.type.VoiceType

class TencentTtsController: LongTextTtsController() {
    fun setVoiceSpeed(speed: VoiceSpeed){
        setVoiceSpeed(speed.num)
    }

    fun setVoiceType(type: VoiceType){
        setVoiceType(type.num)
    }
}
