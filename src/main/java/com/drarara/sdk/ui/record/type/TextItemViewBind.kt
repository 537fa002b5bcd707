/*
 * Binds TipWrapModel items to TextItemView in a MultiType list: each created view spans the full
 * width with content height, and each bind passes the model to the view, which re-registers its
 * height reporting.
 */
package com.drarara.sdk.ui.record.type

import android.content.Context
import com.drakeet.multitype.ViewDelegate
import com.drarara.common.extension.getMatchParent
import com.drarara.common.extension.getWrapContent
import com.drarara.common.extension.recyclerViewParams
import com.drarara.sdk.ui.record.data.TipWrapModel

class TextItemViewBind : ViewDelegate<TipWrapModel, TextItemView>() {
    override fun onBindView(view: TextItemView, item: TipWrapModel) {
        view.setTipWrapModel(item)
    }

    override fun onCreateView(context: Context): TextItemView {
        return TextItemView(context).apply {
            layoutParams =
                recyclerViewParams(width = getMatchParent(), height = getWrapContent())
        }
    }
}
