/*
 * Connects IDCardItemView to a multitype RecyclerView list of TipWrapModel items. onCreateView
 * builds a view that fills the list width and wraps its content height. onBindView hands each
 * model to setTipWrapModel, which also reattaches the height listener.
 */
package com.drarara.sdk.ui.record.type

import android.content.Context
import com.drakeet.multitype.ViewDelegate
import com.drarara.common.extension.matchParent
import com.drarara.common.extension.recyclerViewParams
import com.drarara.common.extension.wrapContent
import com.drarara.sdk.ui.record.data.TipWrapModel

class IDCardItemViewBind : ViewDelegate<TipWrapModel, IDCardItemView>() {

    override fun onBindView(view: IDCardItemView, item: TipWrapModel) {
        view.setTipWrapModel(item)
    }

    override fun onCreateView(context: Context): IDCardItemView = IDCardItemView(context).apply {
        layoutParams = recyclerViewParams(matchParent, wrapContent)
    }

}
