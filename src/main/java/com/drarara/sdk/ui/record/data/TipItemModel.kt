/*
 * Holds one tip item's text, recognition object and mutable progress state (audio playback, check
 * status, completion, signature and copy results). The links embedded in speechContent are found
 * by tipUrls; the list index of each link is shared by linkModel, getLinkByIndex, getLinkIndex and
 * the per-link completion map. resetWithFailedCount returns the progress fields to their defaults,
 * clears link completion and cascades to recognize.
 */
package com.drarara.sdk.ui.record.data

import com.google.gson.Gson
import com.drarara.common.extension.tipUrls
import com.drarara.sdk.data.type.UrlType

data class TipItemModel (
    val voiceContent: String,
    val speechContent: String,
    val recognize: Recognize?,

    var audioPlayState: AudioPlayState = AudioPlayState.NOT_PLAYED,
    var checkState: CheckState = CheckState.WAIT,
    var autoNext: Boolean = true, // 默认自动播放 link

    var isItemCompleted: Boolean = false,
    var signatureResult: String? = null,
    var copyResult: String? = null
) {

    private var urlModels: List<UrlModel>? = null

    /**
     * Parsed on first access and cached. A link that Gson cannot parse becomes an ERROR model
     * rather than being dropped, so the indices still line up with tipUrls.
     */
    val linkModel get() = urlModels ?: tipUrls(speechContent).map {
        try {
            Gson().fromJson(it, UrlModel::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            UrlModel(type = UrlType.ERROR)
        }
    }.also {
        urlModels = it
    }

    private val linkCompleteHolder: HashMap<Int, Boolean> by lazy {
        hashMapOf()
    }

    private fun resetBase() {
        audioPlayState = AudioPlayState.NOT_PLAYED
        checkState = CheckState.WAIT
        linkCompleteHolder.clear()
        isItemCompleted = false
        signatureResult = null
        copyResult = null
    }

    /**
     * When recognize is null, only this item's own state is reset.
     */
    fun resetWithFailedCount() {
        resetBase()
        recognize?.resetWithFailedCount()
    }

    /**
     * An out-of-range index, for example 2 when there are two links, yields an empty string.
     */
    fun getLinkByIndex(index: Int): String {
        val urls = tipUrls(speechContent)
        return if (index >= 0 && index < urls.size) {
            urls[index]
        } else {
            ""
        }
    }

    fun getLinkIndex(url: String): Int {
        return tipUrls(speechContent).indexOf(url)
    }

    fun hasLink(): Boolean = tipUrls(speechContent).isNotEmpty()

    /**
     * Needs an explicit true for each linkModel index. With no links, it returns true.
     */
    fun isLinkCompleted(): Boolean {
        linkModel.indices.forEach {
            if (linkCompleteHolder[it] == null) {
                return false
            }

            if (linkCompleteHolder[it] == false) {
                return false
            }
        }
        return true
    }

    fun linkCompleted(index: Int) {
        linkCompleteHolder[index] = true
    }

}
