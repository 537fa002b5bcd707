/*
 * Builds one list row card for a rebut record: a ConstraintLayout of label and value text pairs
 * stacked vertically, then a divider and a coloured state badge. The row's views are lazy
 * properties, and the first read of container builds every child, because its apply block adds
 * each of them. Children are linked through R.id constraints, so each view must keep the id its
 * neighbours point at. The binding code fills the values and then calls setState, which sets the
 * badge text, its colours and whether the row can be clicked.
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
import com.drarara.common.extension.dp
import com.drarara.common.extension.dpFloat
import com.drarara.common.extension.constraintLayoutParams
import com.drarara.common.extension.frameLayoutParams
import com.drarara.common.extension.matchConstraint
import com.drarara.common.extension.matchParent
import com.drarara.common.extension.parentId
import com.drarara.common.extension.wrapContent
import com.drarara.common.extension.onClick
import com.drarara.common.extension.recyclerViewParams
import com.drarara.sdk.R
import com.drarara.sdk.data.model.Transaction
import com.drarara.sdk.data.type.AuditState

/**
 * Card wrapper whose layout params, margins and corners are fixed in init, so every row looks the
 * same inside the RecyclerView.
 */
internal class RebutItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MaterialCardView(context, attrs, defStyleAttr) {

    /**
     * Reading this in init builds every child view at construction time; views read from it after
     * that are already attached.
     */
    private val container: ConstraintLayout by lazy {
        ConstraintLayout(context).apply {
            layoutParams = frameLayoutParams(matchParent, wrapContent) {
                // setPadding here applies to the ConstraintLayout, giving 12dp of inner padding on
                // every side.
                val padding = 12.dp
                setPadding(padding, padding, padding, padding)
            }
            // The order of addView sets draw order only; the position of each view comes from its
            // id-based constraints.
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
     * Thin rule under the time row that separates the field block from the state badge below it.
     */
    internal val dividerView: View by lazy {
        View(context).apply {
            id = R.id.viewDivider
            setBackgroundColor(Color.parseColor("#E2E2E2"))
            layoutParams = constraintLayoutParams(matchConstraint, 1) {
                leftToLeft = parentId
                rightToRight = parentId
                // Hangs off tvTime, so the divider moves down whenever the time text wraps to more
                // lines.
                topToBottom = R.id.tvTime
                topMargin = 16.dp
            }
        }
    }


    /**
     * Fixed-text label for the first value; init hides it, so insuranceNo1 starts at the left
     * edge.
     */
    internal val insuranceNo1Title: MaterialTextView by lazy {
        MaterialTextView(context).apply {
            id = R.id.tvInsuranceNo1Title
            textSize = 14f
            isSingleLine = true
            ellipsize = TextUtils.TruncateAt.END
            setTextColor(context.colorFromAttr(R.attr.colorPrimary))

            text = "主险1："
            // Aligns its baseline to the value instead of the top, so label and value share a text
            // line even when their fonts differ.
            layoutParams = constraintLayoutParams(wrapContent, wrapContent) {
                baselineToBaseline = R.id.tvInsuranceNo1
                leftToLeft = parentId
            }
        }
    }

    /**
     * Top row of the block: every other row is chained below it by topToBottom.
     */
    val insuranceNo1 : MaterialTextView by lazy {
        MaterialTextView(context).apply {
            id = R.id.tvInsuranceNo1
            textSize = 14f
            // Keeps the current font family and only switches the style to bold.
            setTypeface(typeface, Typeface.BOLD)
            setTextColor(context.colorInt(R.color.drarara_black_content))
            // The matchConstraint width fills the space between the label and the parent's right
            // edge, so long values wrap instead of overlapping the label.
            layoutParams = constraintLayoutParams(matchConstraint, wrapContent) {
                rightToRight = parentId
                leftToRight =R.id.tvInsuranceNo1Title
                topToTop = parentId
            }
        }
    }

    /**
     * Label for the second value; init hides it along with that value.
     */
    internal val insuranceNo2Title: MaterialTextView by lazy {
        MaterialTextView(context).apply {
            id = R.id.tvInsuranceNo2Title
            textSize = 14f
            isSingleLine = true
            ellipsize = TextUtils.TruncateAt.END
            setTextColor(context.colorFromAttr(R.attr.colorPrimary))
            text = "主险2："
            layoutParams = constraintLayoutParams(wrapContent, wrapContent) {
                baselineToBaseline = R.id.tvInsuranceNo2
                leftToLeft = parentId
            }
        }
    }
    /**
     * Placed under insuranceNo1 and left-aligned to it, but it stays GONE after init, so nothing
     * below depends on it.
     */
    internal val insuranceNo2 : MaterialTextView by lazy {
        MaterialTextView(context).apply {
            id = R.id.tvInsuranceNo2
            textSize = 14f
            setTextColor(context.colorInt(R.color.drarara_black_content))
            setTypeface(typeface, Typeface.BOLD)
            layoutParams = constraintLayoutParams(matchConstraint, wrapContent) {
                rightToRight = parentId
                // Rows further down chain to tvInsuranceNo1, not to this view, so hiding it leaves
                // no gap.
                topToBottom = R.id.tvInsuranceNo1
                leftToLeft = R.id.tvInsuranceNo1
                topMargin = 8.dp
            }
        }
    }

    /**
     * Label with no text set here; it ellipsizes to a single line because it is wrap_content.
     */
    internal val insuranceNumTitle: MaterialTextView by lazy {
        MaterialTextView(context).apply {
            id = R.id.tvInsuranceNumTitle
            textSize = 14f
            isSingleLine = true
            ellipsize = TextUtils.TruncateAt.END
            setTextColor(context.colorFromAttr(R.attr.colorPrimary))
            layoutParams = constraintLayoutParams(wrapContent, wrapContent) {
                baselineToBaseline = R.id.tvInsuranceNum
                leftToLeft = parentId
            }
        }
    }

    /**
     * Second visible row, placed 8dp under insuranceNo1.
     */
    val insuranceNum: MaterialTextView by lazy {
        MaterialTextView(context).apply {
            id = R.id.tvInsuranceNum
            textSize = 14f
            // Typeface.create with NORMAL keeps the inherited family but clears any bold or italic
            // style.
            val currentTypeface=typeface
            typeface = Typeface.create(
                currentTypeface
                , Typeface.NORMAL
            )
            setTextColor(context.colorInt(R.color.drarara_black_content))
            layoutParams = constraintLayoutParams(matchConstraint, wrapContent) {
                rightToRight = parentId
                leftToRight = R.id.tvInsuranceNumTitle
                // Anchors to tvInsuranceNo1 rather than tvInsuranceNo2, which is why the hidden
                // second value does not affect spacing.
                topToBottom = R.id.tvInsuranceNo1
                topMargin = 8.dp

            }
        }
    }

    internal val policyHolderTitle: MaterialTextView by lazy {
        MaterialTextView(context).apply {
            id = R.id.tvPolicyHolderTitle
            textSize = 14f
            isSingleLine = true
            ellipsize = TextUtils.TruncateAt.END
            setTextColor(context.colorFromAttr(R.attr.colorPrimary))
            layoutParams = constraintLayoutParams(wrapContent, wrapContent) {
                baselineToBaseline = R.id.tvPolicyHolder
                leftToLeft = parentId
            }
        }
    }

    /**
     * Third row, chained 8dp below tvInsuranceNum.
     */
    val policyHolder: MaterialTextView by lazy {
        MaterialTextView(context).apply {
            id = R.id.tvPolicyHolder
            textSize = 14f
            val currentTypeface=typeface
            typeface = Typeface.create(
                currentTypeface
                , Typeface.NORMAL
            )
            setTextColor(context.colorInt(R.color.drarara_black_content))
            // Width is set by the label on the left and the parent on the right, the same pattern
            // as the other value views.
            layoutParams = constraintLayoutParams(matchConstraint, wrapContent) {
                rightToRight = parentId
                leftToRight = R.id.tvPolicyHolderTitle
                topToBottom = R.id.tvInsuranceNum
                topMargin = 8.dp
            }
        }
    }

    internal val timeTitle: MaterialTextView by lazy {
        MaterialTextView(context).apply {
            id = R.id.tvTimeTitle
            textSize = 14f
            isSingleLine = true
            ellipsize = TextUtils.TruncateAt.END
            setTextColor(context.colorFromAttr(R.attr.colorPrimary))
            layoutParams = constraintLayoutParams(wrapContent, wrapContent) {
                baselineToBaseline = R.id.tvTime
                leftToLeft = parentId
            }
        }
    }

    /**
     * Last field row; the divider is constrained to its bottom.
     */
    val time: MaterialTextView by lazy {
        MaterialTextView(context).apply {
            id = R.id.tvTime
            textSize = 14f
            val currentTypeface=typeface
            typeface = Typeface.create(
                currentTypeface
                , Typeface.NORMAL
            )
            setTextColor(context.colorInt(R.color.drarara_black_content))
            // Sits 8dp below tvPolicyHolder, so the rows form one top-to-bottom chain:
            // tvInsuranceNo1, tvInsuranceNum, tvPolicyHolder, tvTime.
            layoutParams = constraintLayoutParams(matchConstraint, wrapContent) {
                rightToRight = parentId
                leftToRight = R.id.tvTimeTitle
                topToBottom = R.id.tvPolicyHolder
                topMargin = 8.dp
            }
        }
    }


    /**
     * Status badge whose text, text colour and background colour are set only in setState.
     */
    internal val state: MaterialTextView by lazy {
        MaterialTextView(context).apply {
            id = R.id.tvState
            textSize = 14f
            val currentTypeface=typeface
            typeface = Typeface.create(
                currentTypeface
                , Typeface.NORMAL
            )
            setTextColor(context.colorInt(R.color.drarara_black_content))

            // Has only a right-side constraint, so the badge sits at the right edge, 12dp below
            // the divider.
            layoutParams = constraintLayoutParams(matchConstraint, wrapContent) {
                rightToRight = parentId
                topToBottom = R.id.viewDivider
                topMargin = 12.dp
            }
        }
    }

    /**
     * Runs after the property initializers, and addView(container) is the step that triggers
     * creation of all the lazy children.
     */
    init {
        // RecyclerView params with 8dp side margins and 4dp top and bottom, which leaves 8dp
        // between stacked cards.
        layoutParams = recyclerViewParams(matchParent, wrapContent) {
            leftMargin = 8.dp
            topMargin = 4.dp
            rightMargin = 8.dp
            bottomMargin = 4.dp
        }
        // Zero elevation gives a flat card with no shadow, separated only by margins and the white
        // background.
        cardElevation = 0f
        radius = 4.dpFloat
        setCardBackgroundColor(context.colorInt(R.color.drarara_white))
        addView(container)
        // GONE, not INVISIBLE, so ConstraintLayout collapses these views and the neighbours that
        // point at them close up.
        insuranceNo1Title.visibility=View.GONE
        insuranceNo2Title.visibility=View.GONE
        insuranceNo2.visibility=View.GONE
    }


    /**
     * Colours come from model.auditState, while the click rule uses the separate auditState
     * argument, so callers may pass two different values.
     */
    fun setState(auditState: AuditState, model: Transaction.RebutModel) {
        // description holds a string resource id that is resolved here; the text is set before the
        // when, so it changes even for states that leave later.
        state.text = state.context.getString(model.auditState.description)
        // States in no group hit the else branch and return at once, which leaves the colours and
        // click listener from the row's earlier binding in place.
        when (model.auditState) {
            AuditState.WAITING,
            AuditState.AUDITING,
            AuditState.REBUT_AUDITING,
            AuditState.GRABBED,
            AuditState.REVIEW -> {
                state.setTextColor(state.context.colorInt(R.color.drarara_item_state_text_color_blue))
                state.setBackgroundColor(state.context.colorInt(R.color.drarara_item_state_bg_color_blue))
            }

            // Rejected and redo states, shown in red.
            AuditState.REBUT,
            AuditState.FAILED,
            AuditState.REBUT_MAKEUP,
            AuditState.REBUT_RERECORD-> {
                state.setTextColor(state.context.colorInt(R.color.drarara_item_state_text_color_red))
                state.setBackgroundColor(state.context.colorInt(R.color.drarara_item_state_bg_color_red))
            }

            // Completed or waived states, shown in green.
            AuditState.PASS,
            AuditState.EXEMPTION,
            AuditState.FINISHED-> {
                state.setTextColor(state.context.colorInt(R.color.drarara_item_state_text_color_green))
                state.setBackgroundColor(state.context.colorInt(R.color.drarara_item_state_bg_color_green))
            }

            else -> return
        }
        // Only rebutted items react to clicks
        when(auditState){
            // For a rejected state such as REBUT, rebutClickListener(model) builds a handler for
            // this model, and that handler is then called with the tapped view.
            AuditState.REBUT,AuditState.REBUT_MAKEUP,AuditState.REBUT_RERECORD->{
                // The listener is set on container rather than on the card itself, so taps in the
                // card's margins or outside the container are not handled.
                container.onClick { view -> rebutClickListener(model)(view) }
            }
            else->{
                // Clearing the listener matters for recycled rows, since a view that earlier
                // showed a rebutted item would otherwise still respond to taps.
                container.setOnClickListener(null)
            }
        }
    }

}
