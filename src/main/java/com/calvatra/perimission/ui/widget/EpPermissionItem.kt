/*
 * A ConstraintLayout that shows one permission row configured from XML attributes instead of from
 * an adapter, reusing the adapter's item layout. Construction first reads the icon, name and
 * rationale attributes into fields. It then inflates the layout into itself and copies those
 * fields into the child views, so the attributes must be read before the views are filled.
 */
package com.calvatra.perimission.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.calvatra.perimission.R

class EpPermissionItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * These fields are declared above init so their defaults are set before initAttrs runs. If
     * they were placed below init, their initializers would overwrite the parsed values.
     */
    private var mIconResId: Int = -1
    private var mName: String? = null
    private var mRationale: String? = null

    init {
        initAttrs(context, attrs, defStyleAttr)
        initViews(context)
    }

    private fun initAttrs(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.EpPermissionItem, defStyleAttr, 0)
        mIconResId = typedArray.getResourceId(R.styleable.EpPermissionItem_ep_icon, -1)
        mName = typedArray.getString(R.styleable.EpPermissionItem_ep_name)
        mRationale = typedArray.getString(R.styleable.EpPermissionItem_ep_rationale)
        // The TypedArray must be recycled after reading, and the values are already copied into
        // fields by this point.
        typedArray.recycle()
    }

    private fun initViews(context: Context) {
        // Passing this as the root attaches the inflated children to this view and returns this,
        // so the lookups below search those children.
        val view = LayoutInflater.from(context).inflate(R.layout.ep_recycler_view_permission_item, this)
        val icon = view.findViewById<ImageView>(R.id.iv_icon)
        val name = view.findViewById<TextView>(R.id.tv_name)
        val rationale = view.findViewById<TextView>(R.id.tv_reason)
        icon.setImageResource(mIconResId)
        name.text = mName
        rationale.text = mRationale
    }
}
