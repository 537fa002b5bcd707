package com.drarara.sdk.data.model

import com.google.gson.a.c_2

/**
 * Face count values default to "0" when missing or empty.
 **/
data class FaceLocationModel(
    @c_2(a = "isOpen")
    val isOpen:Boolean,
    @c_2(a = "buckleScore")
    private val score:String?,
    @c_2(a = "localFaceNumber")
    private val localFace:String?,
    @c_2(a = "rtcDistalFaceNumber")
    private val rtcDistalFace:String?,
    @c_2(a = "rtcLocalFaceNumber")
    private val rtcLocalFace:String?,
) {

     /**
      * Null or empty raw values read as "0"; any other value is returned unchanged.
      */
     fun getBuckleScore(): String {
       // isNullOrEmpty smart-casts score to non-null String in the else branch.
       return if (score.isNullOrEmpty()) "0" else score
   }
     fun getLocalFaceNumber(): String {
        return if (localFace.isNullOrEmpty()) "0" else localFace
    } fun getRtcDistalFaceNumber(): String {
        return if (rtcDistalFace.isNullOrEmpty()) "0" else rtcDistalFace
    } fun getRtcLocalFaceNumber(): String {
        return if (rtcLocalFace.isNullOrEmpty()) "0" else rtcLocalFace
    }
}
