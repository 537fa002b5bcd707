/*
 * Turns a JSON envelope with integer type, typeDesc and data fields into a TencentIMModel. The
 * type code selects which IMModel subclass the data field is decoded into. Unknown codes still
 * build the envelope, with null content. Any parsing failure is printed and yields null.
 */
package com.drarara.sdk.viewmodel.im

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class IMJsonDeserializer : JsonDeserializer<TencentIMModel> {
    /**
     * Inner data is decoded with this plain Gson instead of the supplied context.
     */
    private val gson = Gson()
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): TencentIMModel? {
        var baseInfoModel: TencentIMModel? = null
        try {
            val jsonObject = json.asJsonObject
            // A missing type or typeDesc throws here, and the catch below turns that into a null
            // result.
            val type = jsonObject.get("type").asInt
            val typeDesc = jsonObject.get("typeDesc").asString
            val jsonData = jsonObject.get("data")
            // For example, type 21 decodes data as Location, while type 5 gives null content but
            // still builds the model.
            val content: IMModel? = when (type) {
                3 -> gson.fromJson(jsonData, IMModel.SignContent::class.java)
                4 -> gson.fromJson(jsonData, IMModel.SignResult::class.java)
                19 -> gson.fromJson(jsonData, IMModel.Signing::class.java)
                20 -> gson.fromJson(jsonData, IMModel.SignCancel::class.java)
                21 -> gson.fromJson(jsonData, IMModel.Location::class.java)
                else -> null
            }
            baseInfoModel = TencentIMModel(type, typeDesc, content)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Null whenever parsing failed, so callers must handle a null model.
        return baseInfoModel
    }
}
