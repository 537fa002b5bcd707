/*
 * Holds one entry parsed from JSON through Gson's SerializedName keys, with every field optional
 * except the required type.
 */
package com.drarara.sdk.ui.record.data

import com.google.gson.annotations.SerializedName
import com.drarara.sdk.data.type.UrlType

/**
 * Some properties differ from their JSON keys: custRole fills relationFlag, url fills
 * agentPictureUrl and cutdown fills countDown, so search by the annotation when tracing a key.
 * Yes/no values such as isSame arrive as strings, not booleans.
 */
data class UrlModel(
	@SerializedName("signUrl") val signUrl: String? = null,
	@SerializedName("fileCode") val fileCode: String? = null,
	@SerializedName("custRole") val relationFlag: String? = null,
	@SerializedName("name") val name: String? = null,
	@SerializedName("idCard") val idCard: String? = null,
	@SerializedName("orderNo") val orderNo: String? = null,
	@SerializedName("isSame") val isSame: String? = null,
	@SerializedName("isUnder18YearsOld") val isUnder18YearsOld: String? = null,
	@SerializedName("relationToAppnt") val relationToAppnt: String? = null,
	@SerializedName("riskCode") val riskCode: String? = null,
	@SerializedName("url") val agentPictureUrl: String? = null,
	@SerializedName("title") val title: String? = null,
	@SerializedName("broadcast") val broadcast: String? = null,
	@SerializedName("barCode") val barCode: String? = null,
	@SerializedName("fileName") val fileName: String? = null,
	@SerializedName("cutdown") val countDown: Int? = null,
	@SerializedName("type") val type: UrlType)
