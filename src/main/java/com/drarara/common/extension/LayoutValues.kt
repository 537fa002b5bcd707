package com.drarara.common.extension

import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout

/* The getter forms of the layout values and of dp, for callers that use them as functions. */

fun Int.getDp(): Int = dp

fun Any.getMatchParent(): Int = ViewGroup.LayoutParams.MATCH_PARENT

fun Any.getWrapContent(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

fun Any.getMatchConstraint(): Int = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT

fun Any.getParentId(): Int = ConstraintLayout.LayoutParams.PARENT_ID
