/*
 * Renders one face-ID record tip as a vertical card: a title, a template text block and, depending
 * on the recognition state of the currently handled item, a face result view and an authentication
 * result row. setTipWrapModel binds the tip, chooses which parts are attached for that state and
 * registers a layout-change listener. The listener and handleLayoutChangeListener share the item
 * and currentTipId fields, and together post HEIGHT_CHANGED events on the default EventBus when
 * the card's bottom edge moves.
 */
package com.drarara.sdk.ui.record.type

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import coil.load
import com.google.android.material.textview.MaterialTextView
import com.drarara.common.extension.addViewNotContains
import com.drarara.common.extension.colorInt
import com.drarara.common.extension.colorStateListCompat
import com.drarara.common.extension.colorStateListFromAttr
import com.drarara.common.extension.constraintLayoutParams
import com.drarara.common.extension.dp
import com.drarara.common.extension.matchConstraint
import com.drarara.common.extension.matchParent
import com.drarara.common.extension.wrapContent
import com.drarara.common.extension.linearLayoutParams
import com.drarara.sdk.R
import com.drarara.sdk.data.model.Template
import com.drarara.sdk.eventbus.RecordActionEvent
import com.drarara.sdk.eventbus.RecordActionType
import com.drarara.sdk.ui.record.data.RecognitionState
import com.drarara.sdk.ui.record.data.TipWrapModel
import com.drarara.sdk.ui.record.type.view.FaceResultView
import com.drarara.sdk.ui.record.type.view.TemplateTextView
import com.drarara.sdk.ui.record.type.view.TemplateTitleView
import org.greenrobot.eventbus.EventBus
import java.util.Locale

/**
 * All children are built in code; titleView and textView are attached in init, and the other views
 * are created lazily and attached only when a state needs them.
 */
internal class FaceIDItemView @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {
	private val titleView by lazy {
		TemplateTitleView(context).apply {
			layoutParams = linearLayoutParams(matchParent, wrapContent) {
				topMargin = 8.dp
			}
		}
	}
	private val idCardText by lazy {
		MaterialTextView(context).apply {
			setTextColor(context.colorInt(R.color.drarara_black_content))
			textSize = 14f
			layoutParams = linearLayoutParams(matchParent, wrapContent) {
				topMargin = 8.dp
			}
		}
	}
	private val textView: TemplateTextView by lazy {
		TemplateTextView(context).apply {
			layoutParams = linearLayoutParams(matchParent, wrapContent) {
				topMargin = 8.dp
			}
		}
	}
	/**
	 * Its constraint params place it below and across R.id.llContainer; it is attached inside
	 * textView, not directly to this view.
	 */
	private val faceResultView: FaceResultView by lazy {
		FaceResultView(context).apply {
			layoutParams = constraintLayoutParams(matchConstraint, wrapContent) {
				leftToLeft = R.id.llContainer
				rightToRight = R.id.llContainer
				topToBottom = R.id.llContainer
				topMargin = 8.dp
			}
		}
	}
	private val authResultTitleView: TemplateTitleView by lazy {
		TemplateTitleView(context).apply {
			setSubtitle("认证结果")
			layoutParams = linearLayoutParams(matchParent, wrapContent) {
				topMargin = 8.dp
			}
		}
	}
	/**
	 * Horizontal row holding the icon and the text; the icon, tint and text colour are set per
	 * state in setTipWrapModel.
	 */
	private val authResultContent: LinearLayout by lazy {
		LinearLayout(context).apply {
			orientation = HORIZONTAL
			gravity = Gravity.CENTER_VERTICAL
			layoutParams = linearLayoutParams(wrapContent, matchParent)
			addView(authResultIcon)
			addView(authResultText)
		}
	}
	private val authResultIcon: AppCompatImageView by lazy {
		AppCompatImageView(context).apply {
			layoutParams = linearLayoutParams(20.dp, 20.dp) {
				leftMargin = 8.dp
				topMargin = 8.dp
				bottomMargin = 8.dp
				rightMargin = 8.dp
			}
		}
	}
	private val authResultText: MaterialTextView by lazy {
		MaterialTextView(context).apply {
			textSize = 13f
			layoutParams = linearLayoutParams(wrapContent, wrapContent) {
				topMargin = 10.dp
				bottomMargin = 10.dp
			}
		}
	}
	/**
	 * Tip being watched for layout changes; while it is null the listener does nothing.
	 */
	private var item: TipWrapModel? = null
	/**
	 * Starts at -1, so the first layout callback after binding takes the tip-changed branch unless
	 * the tip id is also -1.
	 */
	private var currentTipId: Int = -1

	/**
	 * Only the new and old bottom edges are used; the other coordinates are ignored.
	 */
	private val listener = View.OnLayoutChangeListener { _, _, _, _, bottom, _, _, _, oldBottom ->
		item?.let { handleLayoutChangeListener(it, bottom, oldBottom) }
	}

	init {
		orientation = VERTICAL

		// Uniform 2 dp padding on all four sides.
		2.dp.let {
			setPadding(it, it, it, it)
		}

		addView(titleView)
		addView(textView)
	}

	// Reports height growth while the same tip is shown; once the tip changes, the listener is detached.
	private fun handleLayoutChangeListener(item: TipWrapModel, bottom: Int, oldBottom: Int) {
		// Example: currentTipId -1 and tip id 7 removes the listener, posts scroll = -bottom, sets
		// currentTipId to 7 and clears item, so later callbacks do nothing.
		if (currentTipId != item.tip.id) {
			removeOnLayoutChangeListener(listener)

			EventBus.getDefault().post(RecordActionEvent(RecordActionType.HEIGHT_CHANGED, item, 0, scroll = -bottom))

			currentTipId = item.tip.id
			this.item = null
		} else {
			currentTipId = item.tip.id

			// Example: oldBottom 300 and bottom 360 posts scroll 360; an unchanged or smaller
			// height posts nothing.
			if (bottom - oldBottom > 0) {
				EventBus.getDefault().post(RecordActionEvent(RecordActionType.HEIGHT_CHANGED, item, 0, scroll = bottom))
			}
		}
	}

	fun setTipWrapModel(item: TipWrapModel) {
		titleView.setSubtitle(item.tip.subTitle, item.tip.templateDesc)
		textView.setTipWrapModel(item, 0)

		// The smart cast lets the id card name and number be read from the FaceId template; they
		// are formatted with the default locale.
		if (item.tip.template is Template.FaceId) {
			textView.addTopView(idCardText)
			idCardText.text =
				context.getString(R.string.drarara_record_id_card_info_format).format(
					Locale.getDefault(), item.tip.template.idCardName, item.tip.template.idCardNumber
				)
		}

		// Set before the listener is added, because the listener reads item on every layout pass.
		this.item = item
		addOnLayoutChangeListener(listener)

		// The state comes from the element at handleIndex in item.items; a null recognize is
		// handled like WAIT.
		when (item.items[item.handleIndex].recognize?.state) {
			RecognitionState.WAIT, null -> {
				textView.removeView(faceResultView)
				removeView(authResultContent)
				removeView(authResultTitleView)
			}
			// Shows the face result inside textView while the authentication result title and row
			// stay detached.
			RecognitionState.RECOGNIZING -> {
				removeView(authResultContent)
				removeView(authResultTitleView)
				textView.addViewNotContains(faceResultView)
				faceResultView.setTipWrapModel(item, 0)
			}
			RecognitionState.SUCCEED -> {
				addViewNotContains(authResultTitleView)
				addViewNotContains(authResultContent)
				authResultIcon.load(R.drawable.drarara_ic_record_voice_recognition_succeed)
				// The success icon gets a transparent tint, whereas the failed branch tints with
				// colorPrimary.
				authResultIcon.backgroundTintList = context.colorStateListCompat(android.R.color.transparent)
				authResultText.setTextColor(context.colorInt(R.color.drarara_green))
				authResultText.setText(R.string.drarara_record_face_auth_succeed)
				textView.addViewNotContains(faceResultView)
				faceResultView.setTipWrapModel(item, 0)
			}
			// Unlike SUCCEED, this branch neither adds nor removes faceResultView, so it stays as
			// the previous state left it.
			RecognitionState.FAILED -> {
				addViewNotContains(authResultTitleView)
				addViewNotContains(authResultContent)
				authResultIcon.load(R.drawable.drarara_layer_record_voice_recognition_failed)
				authResultIcon.backgroundTintList =
					context.colorStateListFromAttr(R.attr.colorPrimary)
				// DST_IN keeps the icon drawable only where the colorPrimary tint is opaque.
				authResultIcon.backgroundTintMode = PorterDuff.Mode.DST_IN
				authResultText.setTextColor(context.colorInt(R.color.drarara_red))
				authResultText.setText(R.string.drarara_record_face_auth_failed)
			}
			else -> {
			}
		}
	}

}
