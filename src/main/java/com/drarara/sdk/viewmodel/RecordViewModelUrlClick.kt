/*
 * Turns a clicked link, given as a JSON string, into a UI action. It parses the link into a
 * UrlModel, finds the link's index within the tip item being handled, then branches on the link
 * type to open a PDF, show a picture or show a web page.
 */
package com.drarara.sdk.viewmodel

import com.google.gson.Gson
import com.drarara.common.data.LiveDataEvent
import com.drarara.sdk.DraraRaSDK
import com.drarara.sdk.base.UIInfoModel
import com.drarara.sdk.data.type.UrlType
import com.drarara.sdk.ui.record.data.PictureDisplayModel
import com.drarara.sdk.ui.record.data.TipWrapModel
import com.drarara.sdk.ui.record.data.UrlModel
import com.drarara.sdk.ui.record.data.WebWrapModel

internal fun RecordViewModel.handleUrlClick(url: String, tipWrapModel: TipWrapModel) {
    val urlModel = Gson().fromJson(url, UrlModel::class.java)
    // The item at handleIndex is the one that holds the clicked link; an index outside items
    // throws.
    val currentItem = tipWrapModel.items[tipWrapModel.handleIndex]
    val linkIndex = currentItem.getLinkIndex(url)
    when (urlModel.type) {
        UrlType.PDF_SIGNATURE, UrlType.PDF -> {
            pdfFile(tipWrapModel, urlModel, linkIndex)
        }

        // Showing the picture needs its URL; without one, only a message event is posted. Title
        // and countdown fall back to defaults, with a countdown of 0.
        UrlType.AGENT_LICENSE -> {
            urlModel.agentPictureUrl?.let {
                setRequestStateInfo(
                    UIInfoModel(
                        info = PictureDisplayModel(
                            tipWrapModel,
                            linkIndex,
                            it,
                            urlModel.title ?: "证件展示",
                            urlModel.countDown ?: 0
                        )
                    )
                )
            } ?: run {
                message.postValue(LiveDataEvent("没有获取到 url 信息"))
            }
        }
        UrlType.WEB -> {
            // The page address is fileCode with the current SDK token appended directly; when
            // fileCode is null, nothing is shown and no message is posted.
            urlModel.fileCode?.let {
                WebWrapModel(
                    tipWrapModel,
                    linkIndex,
                    urlModel.fileName ?: "网页",
                    "${it}${DraraRaSDK.getToken()}"
                )
            }?.let {
                setRequestStateInfo(UIInfoModel(info = it))
            }
        }
        else -> {
        }
    }
}
