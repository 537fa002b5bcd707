/*
 * Shows one ID-card record entry as a vertical list of a title row and a text row, and puts a
 * recognition result view inside the text row once recognition has moved past WAIT.
 * setTipWrapModel binds the model, stores it and attaches a layout-change listener. Later layout
 * passes report height through EventBus HEIGHT_CHANGED events. The listener reads the stored item
 * and currentTipId, so it posts nothing until a bind has happened.
 */
package com.drarara.sdk.ui.record.type

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.drarara.common.extension.addViewNotContains
import com.drarara.common.extension.constraintLayoutParams
import com.drarara.common.extension.dp
import com.drarara.common.extension.linearLayoutParams
import com.drarara.common.extension.matchConstraint
import com.drarara.common.extension.matchParent
import com.drarara.common.extension.wrapContent
import com.drarara.sdk.R
import com.drarara.sdk.eventbus.RecordActionEvent
import com.drarara.sdk.eventbus.RecordActionType
import com.drarara.sdk.ui.record.data.RecognitionState
import com.drarara.sdk.ui.record.data.TipWrapModel
import com.drarara.sdk.ui.record.type.view.IDCardResultView
import com.drarara.sdk.ui.record.type.view.TemplateTextView
import com.drarara.sdk.ui.record.type.view.TemplateTitleView
import org.greenrobot.eventbus.EventBus

class IDCardItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val titleView: TemplateTitleView by lazy {
        TemplateTitleView(context).apply {
            layoutParams = linearLayoutParams(
                matchParent, wrapContent
            ) {
                topMargin = 8.dp
            }
        }
    }

    private val textView: TemplateTextView by lazy {
        TemplateTextView(context).apply {
            layoutParams = linearLayoutParams(
                matchParent, wrapContent
            ) {
                topMargin = 8.dp
            }
        }
    }

    /**
     * Never added to this layout itself: setTipWrapModel places it inside textView. Its constraint
     * params pin its left and right edges to R.id.llContainer and put it below that view with an
     * 8dp gap.
     */
    private val idCardResultView: IDCardResultView by lazy {
        IDCardResultView(context).apply {
            layoutParams = constraintLayoutParams(matchConstraint, wrapContent) {
                leftToLeft = R.id.llContainer
                rightToRight = R.id.llContainer
                topToBottom = R.id.llContainer
                topMargin = 8.dp
            }
        }
    }

    /**
     * Stores the item before attaching the listener so that the next layout pass can report it.
     * item.handleIndex must be a valid index into item.items, or the lookup throws.
     */
    fun setTipWrapModel(item: TipWrapModel) {
        titleView.setSubtitle(item.tip.subTitle, item.tip.templateDesc)
        textView.setTipWrapModel(item, 0)
        this.item = item
        addOnLayoutChangeListener(listener)
        // The result view stays only when the handled entry has a recognition that is not WAIT; a
        // null recognition or WAIT removes it, so a rebound view drops any earlier result.
        val recognize = item.items[item.handleIndex].recognize
        if (recognize != null) {
            if (recognize.state != RecognitionState.WAIT) {
                textView.addViewNotContains(idCardResultView)
                idCardResultView.setTipWrapModel(item, 0)
            } else {
                textView.removeView(idCardResultView)
            }
        } else {
            textView.removeView(idCardResultView)
        }
    }

    /**
     * Id of the last tip the listener handled. It starts at -1, so the first layout after the
     * first bind takes the new-tip branch unless the tip id is itself -1.
     */
    private var currentTipId = -1
    private var item: TipWrapModel? = null

    //监听高度变化
    private val listener =
        View.OnLayoutChangeListener { _, _, _, _, bottom, _, _, _, oldBottom ->
            item?.also {
                handleLayoutChangeListener(it, bottom, oldBottom)
            }
        }

    private fun handleLayoutChangeListener(
        item: TipWrapModel,
        bottom: Int,
        oldBottom: Int
    ) {
        // New tip: post the whole bottom as a negative scroll once, for example bottom 400 gives
        // scroll -400. Then detach the listener and drop the item so later passes post nothing
        // until the next bind.
        if (currentTipId != item.tip.id) {//不是同一个提示词
            removeOnLayoutChangeListener(listener)
            EventBus.getDefault().post(
                RecordActionEvent(
                    RecordActionType.HEIGHT_CHANGED,
                    item,
                    0,
                    scroll = -bottom,
                )
            )
            currentTipId = item.tip.id
            this.item = null
            return
        }
        currentTipId = item.tip.id
        // Same tip: only growth is reported, as the new bottom. Going from oldBottom 250 to bottom
        // 300 gives addHeight 50 and posts scroll 300; shrinking or unchanged height posts
        // nothing.
        val addHeight = bottom - oldBottom
        if (addHeight > 0) {
            //高度变化事件
            EventBus.getDefault().post(
                RecordActionEvent(
                    RecordActionType.HEIGHT_CHANGED,
                    item,
                    0,
                    scroll = bottom,
                )
            )
        }
    }

    /**
     * Runs after the property initializers above. Adding the children here is what first builds
     * the lazy title and text views, in that order.
     */
    init {
        orientation = VERTICAL
        setPadding(2.dp, 2.dp, 2.dp, 2.dp)
        addView(titleView)
        addView(textView)
    }

}
