/*
 * Shows a tip as a title view stacked over a text view and posts its height changes to EventBus
 * subscribers. Binding a model stores it and registers a layout-change listener. Each later layout
 * pass either reports a newly bound tip once and then detaches, or reports growth of the tip
 * already seen.
 */
package com.drarara.sdk.ui.record.type

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.drarara.common.extension.getDp
import com.drarara.common.extension.getMatchParent
import com.drarara.common.extension.getWrapContent
import com.drarara.common.extension.linearLayoutParams
import com.drarara.sdk.eventbus.RecordActionEvent
import com.drarara.sdk.eventbus.RecordActionType
import com.drarara.sdk.ui.record.data.TipWrapModel
import com.drarara.sdk.ui.record.type.view.TemplateTextView
import com.drarara.sdk.ui.record.type.view.TemplateTitleView
import org.greenrobot.eventbus.EventBus

class TextItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * The model that layout passes report on; it is cleared after a new tip's single report, so
     * the listener then does nothing.
     */
    private var item: TipWrapModel? = null

    private val titleView by lazy {
        TemplateTitleView(context).apply {
            layoutParams = linearLayoutParams(
                width = getMatchParent(),
                height = getWrapContent()
            ) {
                topMargin = 8.getDp()
            }
        }
    }

    private val textView by lazy {
        TemplateTextView(context).apply {
            layoutParams = linearLayoutParams(
                width = getMatchParent(),
                height = getWrapContent()
            ) {
                topMargin = 8.getDp()
            }
        }
    }

    init {
        orientation = VERTICAL
        val padding = 2.getDp()
        setPadding(padding, padding, padding, padding)
        addView(titleView)
        addView(textView)
    }

    /**
     * Starts at -1, so a tip with any other id takes the new-tip branch on its first layout.
     */
    private var currentTipId = -1

    private val listener = View.OnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop,
        oldRight, oldBottom ->
        item?.let {
            handleLayoutChangeListener(it, bottom, oldBottom)
        }
    }

    private fun handleLayoutChangeListener(it: TipWrapModel, bottom: Int, oldBottom: Int) {
        // A different id means a fresh bind, so the bottom is posted negated (bottom 300 posts
        // scroll = -300) and the listener is removed until the next bind.
        if (currentTipId != it.tip.id) {
            removeOnLayoutChangeListener(listener)
            EventBus.getDefault()
                .post(
                    RecordActionEvent(
                        RecordActionType.HEIGHT_CHANGED,
                        it,
                        0,
                        scroll = -bottom
                    )
                )
            currentTipId = it.tip.id
            item = null
        } else {
            currentTipId = it.tip.id
            // Bottom 420 after 300 gives 120 and posts scroll = 420, the absolute bottom rather
            // than the change; a shrink or no change posts nothing.
            val compareVal = bottom - oldBottom
            if (compareVal > 0) {
                //如果高度有增加
                EventBus.getDefault()
                    .post(
                        RecordActionEvent(
                            RecordActionType.HEIGHT_CHANGED,
                            it,
                            0,
                            scroll = bottom
                        )
                    )
            }
        }
    }

    fun setTipWrapModel(item: TipWrapModel) {
        titleView.setSubtitle(subtitle = item.tip.subTitle, type = item.tip.templateDesc)
        textView.setTipWrapModel(item, 0)
        this.item = item
        // The listener is added only after item is set, so the next layout pass has a model to
        // report.
        addOnLayoutChangeListener(listener)
    }
}
