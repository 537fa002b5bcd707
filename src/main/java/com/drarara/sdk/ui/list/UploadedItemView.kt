/*
 * Builds, entirely in code, a card row for a list of uploaded items. A padded ConstraintLayout
 * holds label and value text views, a divider and a state label, each created lazily and
 * positioned against the others by view id. The constructor styles the card and adds the
 * container, and that first access creates every child in addView order. Callers fill the public
 * value views directly and call setState to show an AuditState with matching text and background
 * colors.
 */
package com.drarara.sdk.ui.list

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView
import com.drarara.common.extension.colorFromAttr
import com.drarara.common.extension.colorInt
import com.drarara.common.extension.constraintLayoutParams
import com.drarara.common.extension.dp
import com.drarara.common.extension.dpFloat
import com.drarara.common.extension.frameLayoutParams
import com.drarara.common.extension.matchConstraint
import com.drarara.common.extension.matchParent
import com.drarara.common.extension.parentId
import com.drarara.common.extension.recyclerViewParams
import com.drarara.common.extension.wrapContent
import com.drarara.sdk.R
import com.drarara.sdk.data.type.AuditState

class UploadedItemView : MaterialCardView {

    /**
     * Its first access happens in the constructor's addView(container), which forces every lazy
     * child below to be built. The constraints refer to sibling ids, so each child must keep a
     * unique id. The block also pads the container by 12dp on every side.
     */
    private val container: ConstraintLayout by lazy {
        ConstraintLayout(context).apply {
            layoutParams = frameLayoutParams(
                matchParent,
                wrapContent
            ) {
                val padding = 12.dp
                setPadding(padding, padding, padding, padding)
            }
            addView(insuranceNo1Title)
            addView(insuranceNo1)
            addView(insuranceNo2Title)
            addView(insuranceNo2)
            addView(insuranceNumTitle)
            addView(insuranceNum)
            addView(policyHolderTitle)
            addView(policyHolder)
            addView(timeTitle)
            addView(time)
            addView(dividerView)
            addView(state)
        }
    }

    /**
     * The label follows the value's baseline instead of its own top edge, so it lines up with the
     * bold value text whatever its height.
     */
    private val insuranceNo1Title: MaterialTextView by lazy {
        MaterialTextView(context).apply {
            id = R.id.tvInsuranceNo1Title
            textSize = 14f
            setSingleLine(true)
            ellipsize = TextUtils.TruncateAt.END
            setTextColor(context.colorFromAttr(R.attr.colorPrimary))
            text = "主险1："
            layoutParams = constraintLayoutParams(
                wrapContent,
                wrapContent
            ) {
                baselineToBaseline = R.id.tvInsuranceNo1
                leftToLeft = parentId
            }
        }
    }

    /**
     * Its width is a match constraint running from the label's right edge to the parent's right
     * edge. While the label is GONE, ConstraintLayout collapses it to a point at the parent's
     * left, so this value then fills the full row.
     */
    val insuranceNo1: MaterialTextView by lazy {
        MaterialTextView(context).apply {
            id = R.id.tvInsuranceNo1
            textSize = 14f
            setTypeface(typeface, Typeface.BOLD)
            setTextColor(context.colorInt(R.color.drarara_black_content))
            layoutParams = constraintLayoutParams(
                matchConstraint,
                wrapContent
            ) {
                rightToRight = parentId
                leftToRight = R.id.tvInsuranceNo1Title
                topToTop = parentId
            }
        }
    }

    private val insuranceNo2Title: MaterialTextView by lazy {
        createInsuranceNo2Title(
            this@UploadedItemView
        )
    }

    /**
     * Its left edge is aligned with insuranceNo1 and it sits 8dp below it. The constructor hides
     * it, so it appears only if a caller makes it visible.
     */
    private val insuranceNo2: MaterialTextView by lazy {
        MaterialTextView(context).apply {
            id = R.id.tvInsuranceNo2
            textSize = 14f
            setTextColor(context.colorInt(R.color.drarara_black_content))
            setTypeface(typeface, Typeface.BOLD)
            layoutParams = constraintLayoutParams(
                matchConstraint,
                wrapContent
            ) {
                rightToRight = parentId
                leftToLeft = R.id.tvInsuranceNo1
                topToBottom = R.id.tvInsuranceNo1
                topMargin = 8.dp
            }
        }
    }

    private val insuranceNumTitle: MaterialTextView by lazy {
        createInsuranceNumTitle(this@UploadedItemView)
    }

    val insuranceNum: MaterialTextView by lazy {
        createInsuranceNum(this@UploadedItemView)
    }

    private val policyHolderTitle: MaterialTextView by lazy {
        createPolicyHolderTitle(this@UploadedItemView)
    }

    val policyHolder: MaterialTextView by lazy {
        createPolicyHolder(this@UploadedItemView)
    }

    private val timeTitle: MaterialTextView by lazy {
        createTimeTitle(this@UploadedItemView)
    }

    val time: MaterialTextView by lazy {
        createTime(this@UploadedItemView)
    }

    /**
     * The divider is anchored 16dp below the view with id tvTime and stretches across the parent.
     * Its height is a raw 1, unlike the margins, which are converted with dp.
     */
    private val dividerView: View by lazy {
        View(context).apply {
            id = R.id.viewDivider
            setBackgroundColor(Color.parseColor("#E2E2E2"))
            layoutParams =
                constraintLayoutParams(matchConstraint, 1) {
                    leftToLeft = parentId
                    rightToRight = parentId
                    topToBottom = R.id.tvTime
                    topMargin = 16.dp
                }
        }
    }

    private val state: MaterialTextView by lazy {
        createState(this@UploadedItemView)
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * The two shorter constructors both delegate here with a null attrs and a zero defStyleAttr.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // With 4dp top and bottom margins, two adjacent cards end up 8dp apart, which matches the
        // 8dp side margins.
        layoutParams = recyclerViewParams(
            matchParent,
            wrapContent
        ) {
            leftMargin = 8.dp
            topMargin = 4.dp
            rightMargin = 8.dp
            bottomMargin = 4.dp
        }

        cardElevation = 0f
        radius = 4.dpFloat
        setCardBackgroundColor(getContext().colorInt(R.color.drarara_white))

        addView(container)

        // These views are hidden at creation; the rows that use them collapse in the
        // ConstraintLayout, so the rows below move up.
        insuranceNo1Title.visibility = View.GONE
        insuranceNo2Title.visibility = View.GONE
        insuranceNo2.visibility = View.GONE

    }

    /**
     * The label text always comes from the state's description resource, before any color is
     * chosen.
     */
    fun setState(auditState: AuditState) {
        state.text = state.context.getString(auditState.description)

        // The states fall into three color groups. Any other state returns here, after only the
        // text has been updated, so a reused view keeps its previous text and background colors.
        val textColorId = when (auditState) {
            AuditState.WAITING, AuditState.AUDITING, AuditState.REBUT_AUDITING, AuditState.GRABBED, AuditState.REVIEW -> R.color.drarara_item_state_text_color_blue

            AuditState.REBUT, AuditState.FAILED, AuditState.REBUT_MAKEUP, AuditState.REBUT_RERECORD -> R.color.drarara_item_state_text_color_red

            AuditState.PASS, AuditState.EXEMPTION, AuditState.FINISHED -> R.color.drarara_item_state_text_color_green

            else -> return
        }
        state.setTextColor(
            state.context.colorInt(
                textColorId
            )
        )

        // This when lists the same three groups as the one above. Any state that reaches it has
        // already matched there, so its else branch is never taken.
        val bgColorId = when (auditState) {
            AuditState.WAITING, AuditState.AUDITING, AuditState.REBUT_AUDITING, AuditState.GRABBED, AuditState.REVIEW -> R.color.drarara_item_state_bg_color_blue

            AuditState.REBUT, AuditState.FAILED, AuditState.REBUT_MAKEUP, AuditState.REBUT_RERECORD -> R.color.drarara_item_state_bg_color_red

            AuditState.PASS, AuditState.EXEMPTION, AuditState.FINISHED -> R.color.drarara_item_state_bg_color_green

            else -> return
        }
        // setBackgroundColor replaces whatever background the state view had with a flat color of
        // the chosen group.
        state.setBackgroundColor(
            state.context.colorInt(
                bgColorId
            )
        )
    }
}
