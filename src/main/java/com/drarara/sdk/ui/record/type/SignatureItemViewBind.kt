/*
 * Plugs SignatureItemView into a multitype adapter for TipWrapModel rows: each created row fills
 * the width and wraps its height, and every bind passes the model to setTipWrapModel.
 */
package com.drarara.sdk.ui.record.type

import android.content.Context
import com.drakeet.multitype.ViewDelegate
import com.drarara.common.extension.matchParent
import com.drarara.common.extension.recyclerViewParams
import com.drarara.common.extension.wrapContent
import com.drarara.sdk.ui.record.data.TipWrapModel

class SignatureItemViewBind : ViewDelegate<TipWrapModel, SignatureItemView>() {
    override fun onBindView(view: SignatureItemView, item: TipWrapModel) {
        view.setTipWrapModel(item)
    }

    override fun onCreateView(context: Context): SignatureItemView {
        return SignatureItemView(context).apply {
            layoutParams = recyclerViewParams(matchParent, wrapContent)
        }
    }
}
