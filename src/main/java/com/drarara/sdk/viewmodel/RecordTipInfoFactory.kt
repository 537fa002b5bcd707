/*
 * Each invocation yields a new, empty ArrayList for TemplateTipModel entries.
 */
package com.drarara.sdk.viewmodel

import com.drarara.sdk.data.model.TemplateTipModel

object RecordTipInfoFactory : () -> ArrayList<TemplateTipModel> {
    override fun invoke(): ArrayList<TemplateTipModel> {
        return ArrayList()
    }
}
