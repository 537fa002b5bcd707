/*
 * Shows one signature step: a title and prompt text stacked vertically and, once the step's audio
 * has played, a signature view picked by the template's sign type. setTipWrapModel fills the title
 * and text, keeps the model, registers a layout listener and swaps the signature view. The
 * listener compares the bound tip id with currentTipId and posts HEIGHT_CHANGED events on the
 * default EventBus. The three signature views are built on first use and reused across binds of
 * the same instance.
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
import com.drarara.common.extension.parentId
import com.drarara.common.extension.wrapContent
import com.drarara.sdk.R
import com.drarara.sdk.data.model.Template
import com.drarara.sdk.data.type.SignatureType
import com.drarara.sdk.eventbus.RecordActionEvent
import com.drarara.sdk.eventbus.RecordActionType
import com.drarara.sdk.ui.record.data.AudioPlayState
import com.drarara.sdk.ui.record.data.TipItemModel
import com.drarara.sdk.ui.record.data.TipWrapModel
import com.drarara.sdk.ui.record.type.view.TemplateLocalSignView
import com.drarara.sdk.ui.record.type.view.TemplateQRCodeSignView
import com.drarara.sdk.ui.record.type.view.TemplateRemoteAndLocalSignView
import com.drarara.sdk.ui.record.type.view.TemplateTextView
import com.drarara.sdk.ui.record.type.view.TemplateTitleView
import org.greenrobot.eventbus.EventBus

/**
 * 展示提示语，语音播报完成后按签名类型展示签名视图
 */
class SignatureItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {


    private val titleView by lazy {
        TemplateTitleView(context).apply {
            layoutParams = linearLayoutParams(matchParent, wrapContent) {
                topMargin = 8.dp
            }
        }
    }

    private val textView by lazy {
        TemplateTextView(context).apply {
            layoutParams = linearLayoutParams(matchParent, wrapContent) {
                topMargin = 8.dp
            }
        }
    }

    /**
     * Its ConstraintLayout params place it below R.id.llContainer and against the parent's bottom,
     * so it is added inside textView rather than to this LinearLayout.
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


    /**
     * Same constraints as localSignView; used for QR_CODE.
     */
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

    /**
     * Same constraints again; used for MINI_PROGRAM.
     */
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
     * Title and text are always present, in this order; signature views are only ever added inside
     * textView.
     */
    init {
        orientation = VERTICAL
        addView(titleView)
        addView(textView)
    }

    /**
     * Model whose layout changes are reported; while null, the listener does nothing.
     */
    private var item: TipWrapModel? = null

    /**
     * Stays -1 until the first layout change, so the first change after binding a new tip takes
     * the first branch below.
     */
    private var currentTipId = -1

    /**
     * 布局变化时通过 EventBus 上报高度变化
     */
    private val listener = View.OnLayoutChangeListener { _, _, _, _, bottom, _, _, _, oldBottom ->
        item?.let {
            // bottom and oldBottom are passed, so right and oldRight below hold bottom edges.
            handleLayoutChangeListener(it, bottom, oldBottom)
        }
    }

    private fun handleLayoutChangeListener(model: TipWrapModel, right: Int, oldRight: Int) {
        // First layout after a different tip is bound. The listener is removed and a negative
        // scroll of the current bottom is posted. item is cleared, so nothing more is reported
        // until the next bind re-adds the listener.
        if (currentTipId != model.tip.id) {
            removeOnLayoutChangeListener(listener)
            EventBus.getDefault().post(
                RecordActionEvent(
                    RecordActionType.HEIGHT_CHANGED,
                    model,
                    0,
                    scroll = -right,
                )
            )
            currentTipId = model.tip.id
            item = null
            return
        }
        currentTipId = model.tip.id
        // For the same tip, only growth is reported, with the new bottom as the scroll. For
        // example, a bottom going from 200 to 320 posts scroll = 320, while shrinking posts
        // nothing.
        if (right - oldRight > 0) {
            EventBus.getDefault().post(
                RecordActionEvent(
                    RecordActionType.HEIGHT_CHANGED,
                    model, 0, scroll = right
                )
            )
        }
    }

    fun setTipWrapModel(tipWrap: TipWrapModel) {
        val tip = tipWrap.tip
        titleView.setSubtitle(tip.subTitle, tip.templateDesc)
        textView.setTipWrapModel(tipWrap, 0)
        this.item = tipWrap
        // Added before the template check, so layout changes of non-signature tips are tracked
        // too.
        addOnLayoutChangeListener(listener)
        // Only Signature and SignatureCA templates give a signType. Any other template returns
        // here, leaving the signature views untouched.
        val templateType =
            if (tip.template is Template.Signature) (tip.template as Template.Signature).signType
            else if (tip.template is Template.SignatureCA) (tip.template as Template.SignatureCA).signType else return
        // Removing all three first keeps a reused view from showing a signature view from an
        // earlier bind.
        textView.removeView(localSignView)
        textView.removeView(remoteSignView)
        textView.removeView(remoteAndLocalSignView)
        // A signType that matches none of these codes leaves textView with no signature view.
        when (templateType) {
            SignatureType.BOARD.code -> {
                // Needs items[handleIndex] to exist and be a TipItemModel. The view is added only
                // once that item's audio is PLAYED, so a later rebind adds it.
                if ((tipWrap.items[tipWrap.handleIndex] as TipItemModel).audioPlayState == AudioPlayState.PLAYED) {
                    textView.addViewNotContains(localSignView)
                    localSignView.setTipWrapModel(tipWrap, 0)
                }
            }

            SignatureType.QR_CODE.code -> {
                if ((tipWrap.items[tipWrap.handleIndex] as TipItemModel).audioPlayState == AudioPlayState.PLAYED) {
                    textView.addViewNotContains(remoteSignView)
                    remoteSignView.setTipWrapModel(tipWrap, 0)
                }
            }

            SignatureType.MINI_PROGRAM.code -> {
                if ((tipWrap.items[tipWrap.handleIndex] as TipItemModel).audioPlayState == AudioPlayState.PLAYED) {
                    textView.addViewNotContains(remoteAndLocalSignView)
                    remoteAndLocalSignView.setTipWrapModel(tipWrap, 0)
                }
            }
        }
    }
}
