/*
 * Pairs a TipWrapModel with a link index, web page title and URL.
 */
package com.drarara.sdk.ui.record.data

data class WebWrapModel(val tipWrapModel: TipWrapModel, val linkIndex:Int, val webTitle:String,
	val webUrl: String)
