/*
 * Internal MultiType delegate that creates FaceIDItemView rows at full width and content height
 * and, on every bind, forwards the TipWrapModel to the row's setTipWrapModel; it is usable only
 * inside this module.
 */
package com.drarara.sdk.ui.record.type

import android.content.Context
import com.drakeet.multitype.ViewDelegate
import com.drarara.common.extension.matchParent
import com.drarara.common.extension.recyclerViewParams
import com.drarara.common.extension.wrapContent
import com.drarara.sdk.ui.record.data.TipWrapModel

internal class FaceIDItemViewBind : ViewDelegate<TipWrapModel, FaceIDItemView>() {

    override fun onBindView(view: FaceIDItemView, item: TipWrapModel) {
        view.setTipWrapModel(item)
    }

    override fun onCreateView(context: Context): FaceIDItemView {
        return FaceIDItemView(context).apply {
            layoutParams = recyclerViewParams(matchParent, wrapContent)
        }
    }
}
