/*
 * Connects VoiceItemView to a MultiType adapter: each view is created with full-width, wrap-height
 * RecyclerView params and rebound through setTipWrapModel for every TipWrapModel it shows.
 */
package com.drarara.sdk.ui.record.type

import android.content.Context
import com.drakeet.multitype.ViewDelegate
import com.drarara.common.extension.matchParent
import com.drarara.common.extension.wrapContent
import com.drarara.common.extension.recyclerViewParams
import com.drarara.sdk.ui.record.data.TipWrapModel

class VoiceItemViewBind :  ViewDelegate<TipWrapModel, VoiceItemView>(){

    override fun onBindView(view: VoiceItemView, item: TipWrapModel) {
        view.setTipWrapModel(item)
    }

    override fun onCreateView(context: Context): VoiceItemView {
        return VoiceItemView(context).apply {
            layoutParams = recyclerViewParams(matchParent, wrapContent)
        }
    }

}
