/*
 * Helpers for building views in code: dp conversion, resource and theme-attribute lookups,
 * layout-parameter constants, builders for the parameters of common parent types, and shortcuts
 * for clicks and snackbars. The dp and attribute helpers read system or theme values on each call
 * and cache nothing.
 */
package com.drarara.common.extension

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.Snackbar

/** dp to px, rounded */
val Int.dp: Int
    get() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, toFloat(), Resources.getSystem().displayMetrics
    ).toInt()

/**
 * Same conversion as dp but keeps the fraction, so 3 dp at density 2.75 gives 8.25 here instead of
 * 8. Both use the system display metrics rather than a Context's.
 */
val Int.dpFloat: Float
    get() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, toFloat(), Resources.getSystem().displayMetrics
    )

fun Context.colorInt(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)

/**
 * When no state list resolves, it falls back to a one-colour list built from the plain colour of
 * the same id.
 */
fun Context.colorStateListCompat(@ColorRes id: Int): ColorStateList =
    ContextCompat.getColorStateList(this, id) ?: ColorStateList.valueOf(colorInt(id))

fun Context.drawableInt(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(this, id)

private fun Context.attrValue(@AttrRes attr: Int): TypedValue =
    TypedValue().also { theme.resolveAttribute(attr, it, true) }

/**
 * A theme attribute either references a colour resource, which sets resourceId, or holds an inline
 * colour in data. An attribute pointing at a colour resource takes the first branch.
 */
fun Context.colorFromAttr(@AttrRes attr: Int): Int {
    val value = attrValue(attr)
    return if (value.resourceId != 0) colorInt(value.resourceId) else value.data
}

fun Context.colorStateListFromAttr(@AttrRes attr: Int): ColorStateList {
    val value = attrValue(attr)
    return if (value.resourceId != 0) colorStateListCompat(value.resourceId)
    else ColorStateList.valueOf(value.data)
}

/**
 * data is read as a complex dimension, so the attribute must hold a dimension. For example, 16dp
 * becomes 16 times the density in pixels, rounded by the platform.
 */
fun Context.dimensionFromAttr(@AttrRes attr: Int): Int =
    TypedValue.complexToDimensionPixelSize(attrValue(attr).data, resources.displayMetrics)

/** a context themed with the style an attribute points at (e.g. a progress bar style) */
fun Context.styleFromAttr(@AttrRes attr: Int): Context = ContextThemeWrapper(this, attrValue(attr).resourceId)

/**
 * These extend Any so the constants read as plain names inside any builder lambda, such as
 * matchParent inside an init block.
 */
val Any.matchParent: Int get() = ViewGroup.LayoutParams.MATCH_PARENT
val Any.wrapContent: Int get() = ViewGroup.LayoutParams.WRAP_CONTENT
val Any.matchConstraint: Int get() = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
val Any.parentId: Int get() = ConstraintLayout.LayoutParams.PARENT_ID

/**
 * Each builder creates parameters of the parent type it names, runs init on them and returns them.
 * The parameters apply only once they are passed to addView or set on a view.
 */
fun View.constraintLayoutParams(
    width: Int, height: Int, init: ConstraintLayout.LayoutParams.() -> Unit = {}
): ConstraintLayout.LayoutParams = ConstraintLayout.LayoutParams(width, height).apply(init)

fun View.linearLayoutParams(
    width: Int, height: Int, init: LinearLayout.LayoutParams.() -> Unit = {}
): LinearLayout.LayoutParams = LinearLayout.LayoutParams(width, height).apply(init)

fun View.frameLayoutParams(
    width: Int, height: Int, init: FrameLayout.LayoutParams.() -> Unit = {}
): FrameLayout.LayoutParams = FrameLayout.LayoutParams(width, height).apply(init)

fun View.coordinatorLayoutParams(
    width: Int, height: Int, init: CoordinatorLayout.LayoutParams.() -> Unit = {}
): CoordinatorLayout.LayoutParams = CoordinatorLayout.LayoutParams(width, height).apply(init)

fun View.appBarLayoutParams(
    width: Int, height: Int, init: AppBarLayout.LayoutParams.() -> Unit = {}
): AppBarLayout.LayoutParams = AppBarLayout.LayoutParams(width, height).apply(init)

fun View.toolbarParams(
    width: Int, height: Int, init: Toolbar.LayoutParams.() -> Unit = {}
): Toolbar.LayoutParams = Toolbar.LayoutParams(width, height).apply(init)

fun View.recyclerViewParams(
    width: Int, height: Int, init: RecyclerView.LayoutParams.() -> Unit = {}
): RecyclerView.LayoutParams = RecyclerView.LayoutParams(width, height).apply(init)

fun View.viewGroupParams(width: Int, height: Int): ViewGroup.LayoutParams =
    ViewGroup.LayoutParams(width, height)

/** adds the child only when it is not already in this group */
fun ViewGroup.addViewNotContains(child: View) {
    // indexOfChild returns -1 when the child is absent, so a second add is skipped. A child that
    // belongs to a different parent still makes addView throw.
    if (indexOfChild(child) < 0) addView(child)
}

private const val CLICK_INTERVAL = 500L

/** click listener that ignores repeats within half a second */
fun View.onClick(action: (View) -> Unit) {
    // Each onClick call keeps its own timestamp, so every listener throttles on its own. Clicks
    // 300 ms and 600 ms after a handled click run only at 600 ms, because a skipped click does not
    // reset the timer.
    var lastClick = 0L
    setOnClickListener {
        val now = System.currentTimeMillis()
        if (now - lastClick >= CLICK_INTERVAL) {
            lastClick = now
            action(it)
        }
    }
}

fun View.snackBar(message: String) {
    // Uses the short duration. make looks for a suitable parent starting from this view, so the
    // view must be attached.
    Snackbar.make(this, message, Snackbar.LENGTH_SHORT).show()
}
