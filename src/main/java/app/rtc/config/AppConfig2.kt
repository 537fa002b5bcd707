/*
 * Holds the app tag as the Base64 text of a fixed string, encoded without line wraps.
 */
package app.rtc.config

import android.util.Base64

object AppConfig2 {

    /**
     * 配置的APPTAG（Base64 编码）
     */
    @JvmField
    val appTag: String =
        if("Demo".isBlank()) "" else Base64.encodeToString("Demo".toByteArray(), Base64.NO_WRAP)
}
