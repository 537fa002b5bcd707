/*
 * Gson fills the private nullable strings from the JSON keys, and each public getter swaps a null
 * or empty value for "0", so callers always get a non-null string.
 */
package com.drarara.sdk.data.model

import com.google.gson.annotations.SerializedName

/**
 * Face count values default to "0" when missing or empty.
 **/
data class FaceLocationModel(
    @SerializedName("isOpen")
    val isOpen:Boolean,
    @SerializedName("buckleScore")
    private val score:String?,
    @SerializedName("localFaceNumber")
    private val localFace:String?,
    @SerializedName("rtcDistalFaceNumber")
    private val rtcDistalFace:String?,
    @SerializedName("rtcLocalFaceNumber")
    private val rtcLocalFace:String?,
) {

     /**
      * Computed on every read, not stored: a missing or "" buckleScore gives "0", while "85"
      * passes through unchanged.
      */
     val buckleScore: String get() {
       return if (score.isNullOrEmpty()) "0" else score
   }
     val localFaceNumber: String get() {
        return if (localFace.isNullOrEmpty()) "0" else localFace
    }
    /**
     * The value is never parsed, so a non-numeric string comes back as is.
     */
    val rtcDistalFaceNumber: String get() {
        return if (rtcDistalFace.isNullOrEmpty()) "0" else rtcDistalFace
    }
    val rtcLocalFaceNumber: String get() {
        return if (rtcLocalFace.isNullOrEmpty()) "0" else rtcLocalFace
    }
}
