package com.drarara.sdk.view

import android.content.Context
import android.util.AttributeSet
import com.drarara.common.extension.colorInt
import com.drarara.sdk.R

/**
 * A title bar whose navigation button closes the page (a close icon instead of the back arrow).
 */
class ExitTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TitleView(context, attrs, defStyleAttr) {
    init {
        toolbar.setNavigationIcon(R.drawable.yunacore_ic_record_close)
        toolbar.setNavigationIconTint(context.colorInt(R.color.drarara_black_title))
    }
}
