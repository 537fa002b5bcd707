/*
 * Binds an AuditScoreModel straight onto an AuditScoreItemView, with no separate holder: the ring
 * shows score out of totalScore and the title text comes from the model's titleRes.
 */
package com.drarara.sdk.ui.record.type

import android.content.Context
import com.drakeet.multitype.ViewDelegate
import com.drarara.common.extension.colorInt
import com.drarara.common.extension.matchParent
import com.drarara.common.extension.recyclerViewParams
import com.drarara.common.extension.wrapContent
import com.drarara.sdk.R

class AuditScoreItemViewBind : ViewDelegate<AuditScoreModel, AuditScoreItemView>() {

    override fun onBindView(view: AuditScoreItemView, item: AuditScoreModel) {
        // The background and the fill use the same primary color; the animation starts again on
        // every bind, including when a recycled view is reused.
        view.scoreProgressView.setProgressColorBackground(view.context.colorInt(R.color.drararaColorPrimary))
            .setProgressColor(view.context.colorInt(R.color.drararaColorPrimary))
            .setProgress(item.score)
            .setMaxProgress(item.totalScore)
            .setReverse(false)
            .startAnimal()
        view.textView.setText(item.titleRes)
    }

    /**
     * The card fills the list width and wraps its height.
     */
    override fun onCreateView(context: Context): AuditScoreItemView {
        return AuditScoreItemView(context).apply {
            layoutParams = recyclerViewParams(matchParent, wrapContent)
        }
    }
}
