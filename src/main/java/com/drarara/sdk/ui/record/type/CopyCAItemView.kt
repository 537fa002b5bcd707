/*
 * Shows one record entry that uses a CopyCA template: a title and a text block stacked at the top,
 * with one of three signature views placed inside the text block according to the template's
 * signType. Each bind calls setTipWrapModel, which fills the views, swaps the signature view,
 * stores the item and attaches a layout-change listener. On each layout the listener compares the
 * bound tip id with currentTipId and may post a RecordActionEvent of type HEIGHT_CHANGED on the
 * default EventBus.
 */
package com.drarara.sdk.ui.record.type

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.drarara.common.extension.addViewNotContains
import com.drarara.common.extension.constraintLayoutParams
import com.drarara.common.extension.dp
import com.drarara.common.extension.matchConstraint
import com.drarara.common.extension.parentId
import com.drarara.common.extension.wrapContent
import com.drarara.sdk.R
import com.drarara.sdk.data.model.Template
import com.drarara.sdk.data.type.SignatureType
import com.drarara.sdk.eventbus.RecordActionEvent
import com.drarara.sdk.eventbus.RecordActionType
import com.drarara.sdk.ui.record.data.TipWrapModel
import com.drarara.sdk.ui.record.type.view.TemplateLocalSignView
import com.drarara.sdk.ui.record.type.view.TemplateQRCodeSignView
import com.drarara.sdk.ui.record.type.view.TemplateRemoteAndLocalSignView
import com.drarara.sdk.ui.record.type.view.TemplateTextView
import com.drarara.sdk.ui.record.type.view.TemplateTitleView
import org.greenrobot.eventbus.EventBus

class CopyCAItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * The model whose layout changes the listener reports; while it is null, layout changes post
     * nothing.
     */
    private var item: TipWrapModel? = null

    /**
     * Its id is the anchor for textView's topToBottom constraint, so init must add both views to
     * this layout for the stacking to resolve.
     */
    private val titleView by lazy {
        TemplateTitleView(context).apply {
            id = R.id.templateTitleView
            layoutParams = constraintLayoutParams(matchConstraint, wrapContent) {
                topToTop = parentId
                leftToLeft = parentId
                rightToRight = parentId
                topMargin = 8.dp
            }
        }
    }

    private val textView by lazy {
        TemplateTextView(context).apply {
            id = R.id.templateTextView
            layoutParams = constraintLayoutParams(matchConstraint, wrapContent) {
                topToBottom = R.id.templateTitleView
                leftToLeft = parentId
                rightToRight = parentId
                topMargin = 8.dp
            }
        }
    }

    /**
     * The three sign views share the same constraints against R.id.llContainer and are added to
     * textView, not to this layout; setTipWrapModel keeps at most one of them attached.
     */
    private val localSignView by lazy {
        TemplateLocalSignView(context).apply {
            layoutParams = constraintLayoutParams(matchConstraint, wrapContent) {
                leftToLeft = R.id.llContainer
                rightToRight = R.id.llContainer
                topToBottom = R.id.llContainer
                bottomToBottom = parentId
                topMargin = 8.dp
                bottomMargin = 2.dp
            }
        }
    }

    private val remoteSignView by lazy {
        TemplateQRCodeSignView(context).apply {
            layoutParams = constraintLayoutParams(matchConstraint, wrapContent) {
                leftToLeft = R.id.llContainer
                rightToRight = R.id.llContainer
                topToBottom = R.id.llContainer
                bottomToBottom = parentId
                topMargin = 8.dp
                bottomMargin = 2.dp
            }
        }
    }

    private val remoteAndLocalSignView by lazy {
        TemplateRemoteAndLocalSignView(context).apply {
            layoutParams = constraintLayoutParams(matchConstraint, wrapContent) {
                leftToLeft = R.id.llContainer
                rightToRight = R.id.llContainer
                topToBottom = R.id.llContainer
                bottomToBottom = parentId
                topMargin = 8.dp
                bottomMargin = 2.dp
            }
        }
    }

    /**
     * Only the title and text go in here; the sign view is attached on each bind.
     */
    init {
        setPadding(2.dp, 2.dp, 2.dp, 2.dp)
        addView(titleView)
        addView(textView)
    }

    /**
     * Tip id of the last height report; -1 before any report, so the first layout after the first
     * bind takes the id-mismatch path.
     */
    private var currentTipId: Int = -1

    private val listener: View.OnLayoutChangeListener =
        View.OnLayoutChangeListener { _, _, _, _, bottom, _, _, _, oldBottom ->
            item?.let {
                handleLayoutChangeListener(it, bottom, oldBottom)
            }
        }

    /**
     * On the first layout for a new tip id, it posts scroll = -bottom, records the id, detaches
     * the listener and clears item so no further reports follow. If the same tip is bound again,
     * the listener is reattached and only growth is reported: with oldBottom 200 and bottom 320 it
     * posts scroll = 320, while a shrink to 180 posts nothing.
     */
    private fun handleLayoutChangeListener(item: TipWrapModel, bottom: Int, oldBottom: Int) {
        if (currentTipId != item.tip.id) {
            removeOnLayoutChangeListener(listener)
            EventBus.getDefault().post(
                RecordActionEvent(
                    RecordActionType.HEIGHT_CHANGED,
                    item,
                    0,
                    scroll = -bottom
                )
            )
            currentTipId = item.tip.id
            this.item = null
            return
        }
        this.currentTipId = item.tip.id
        if ((bottom - oldBottom) > 0) {
            EventBus.getDefault().post(
                RecordActionEvent(
                    RecordActionType.HEIGHT_CHANGED,
                    item,
                    0,
                    scroll = bottom
                )
            )
        }
    }

    /**
     * The title and text are refreshed for any template; a non-CopyCA template returns before the
     * item is stored and the listener is attached.
     */
    fun setTipWrapModel(item: TipWrapModel) {
        titleView.setSubtitle(item.tip.subTitle, item.tip.templateDesc)

        textView.setTipWrapModel(item, 0)

        val template = item.tip.template as? Template.CopyCA ?: return
        this.item = item
        addOnLayoutChangeListener(listener)
        // Each branch removes the other two sign views before adding its own, so a recycled row
        // that changes sign type drops the old view; reading a lazy view in removeView creates it,
        // so all three exist after the first CopyCA bind.
        when (template.signType) {
            SignatureType.QR_CODE.code -> {
                textView.removeView(localSignView)
                textView.removeView(remoteAndLocalSignView)
                textView.addViewNotContains(remoteSignView)
                remoteSignView.setTipWrapModel(item, 0)
            }

            SignatureType.MINI_PROGRAM.code -> {
                textView.removeView(localSignView)
                textView.removeView(remoteSignView)
                textView.addViewNotContains(remoteAndLocalSignView)
                remoteAndLocalSignView.setTipWrapModel(item, 0)
            }

            else -> {
                textView.removeView(remoteSignView)
                textView.removeView(remoteAndLocalSignView)
                textView.addViewNotContains(localSignView)
                localSignView.setTipWrapModel(item, 0)
            }
        }
    }
}
