/*
 * Builds one timeline row: a tinted dot, a vertical line through it, a title beside the dot, and a
 * vertical container under the title. The four views are created lazily and added in init, and
 * their constraints point at each other's fixed ids, so the dot centres on the title, the line
 * hangs from the dot, and the content sits beneath the title. Callers fill title and content, then
 * call updateLineHeight to choose which part of the line is drawn.
 */
package com.drarara.sdk.ui.record.type

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.textview.MaterialTextView
import com.drarara.common.extension.colorFromAttr
import com.drarara.common.extension.colorInt
import com.drarara.common.extension.colorStateListFromAttr
import com.drarara.common.extension.constraintLayoutParams
import com.drarara.common.extension.dp
import com.drarara.common.extension.dpFloat
import com.drarara.common.extension.matchConstraint
import com.drarara.common.extension.parentId
import com.drarara.common.extension.wrapContent
import com.drarara.sdk.R

class AuditItemView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

  /**
   * Top and bottom both point at the title, so the dot sits at the title's vertical centre;
   * translationZ draws it above the line.
   */
  private val dot by lazy {
    AppCompatImageView(context).apply {
      id = R.id.ivDot
      translationZ = 1.dpFloat
      setImageResource(R.drawable.drarara_bg_record_audit_dot)
      imageTintList = context.colorStateListFromAttr(R.attr.colorPrimary)
      layoutParams = constraintLayoutParams(wrapContent, wrapContent) {
        bottomToBottom = R.id.tvTitle
        topToTop = R.id.tvTitle
        leftToLeft = parentId
        leftMargin = 8.dp
      }
    }
  }

  /**
   * These starting constraints match the position-1 case in updateLineHeight, running from below
   * the dot to the bottom of the row.
   */
  private val line by lazy {
    View(context).apply {
      setBackgroundColor(context.colorFromAttr(R.attr.colorPrimary))
      layoutParams = constraintLayoutParams(1.dp, matchConstraint) {
        topToBottom = R.id.ivDot
        leftToLeft = R.id.ivDot
        rightToRight = R.id.ivDot
        bottomToBottom = parentId
      }
    }
  }

  val title by lazy {
    MaterialTextView(context).apply {
      id = R.id.tvTitle
      textSize = 13f
      setTextColor(context.colorInt(R.color.drarara_black_title))
      layoutParams = constraintLayoutParams(matchConstraint, wrapContent) {
        topToTop = parentId
        leftToRight = R.id.ivDot
        rightToRight = parentId
        topMargin = 8.dp
        leftMargin = 8.dp
        rightMargin = 8.dp
      }
    }
  }

  /**
   * Width follows the title's left and right edges, so the content lines up with the text, not the
   * dot.
   */
  val content by lazy {
    LinearLayout(context).apply {
      id = R.id.llContainer
      orientation = LinearLayout.VERTICAL
      layoutParams = constraintLayoutParams(matchConstraint, wrapContent) {
        topToBottom = R.id.tvTitle
        leftToLeft = R.id.tvTitle
        rightToRight = R.id.tvTitle
        topMargin = 4.dp
      }
    }
  }

  init {
    this.addView(dot)
    this.addView(line)
    this.addView(title)
    this.addView(content)

  }

  /**
   * The position 1 branch is checked first, so if lastIndex is also 1, the line runs below the
   * dot. With lastIndex 3 and position 2, the line spans the full row height.
   */
  fun updateLineHeight(position: Int, lastIndex: Int) {
    line.apply {
      layoutParams = constraintLayoutParams(1.dp, matchConstraint) {
        leftToLeft = R.id.ivDot
        rightToRight = R.id.ivDot
        val index = position
        when (index) {
          1 -> {
            topToBottom = R.id.ivDot
            bottomToBottom = parentId
          }
          // The last row draws only the segment from the top of the row down to the dot.
          lastIndex -> {
            topToTop = parentId
            bottomToTop = R.id.ivDot
          }
          else -> {
            topToTop = parentId
            bottomToBottom = parentId
          }
        }
      }
    }

  }

}
