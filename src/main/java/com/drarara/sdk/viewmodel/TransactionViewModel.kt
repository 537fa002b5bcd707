/*
 * Reads and updates one stored transaction, chosen by the id given to init, through the
 * repository's database DAOs, and turns fields of its JSON meta into yes/no answers. init must run
 * first: it creates the repository and sets the id that every other method queries with. It then
 * checks in the background that the file has a size and moves the transaction from NOT_RECORD to
 * NOT_UPLOAD once the file has data. The meta is a JSON array of objects with "key" and "value"
 * fields and often a "type" field. Most suspend query methods look up one key and compare its
 * first value with "是", while isSelfInsure compares ID values. obtainTips rewrites four meta
 * entries, saves them, asks the repository for tips and publishes the outcome through uiInfoModel.
 */
package com.drarara.sdk.viewmodel

import android.content.Context

import androidx.lifecycle.viewModelScope

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.drarara.common.retrofit.ResponseResult
import com.drarara.sdk.base.BaseViewModel
import com.drarara.sdk.base.UIInfoModel
import com.drarara.sdk.data.repository.TransactionRepository
import com.drarara.sdk.upload.type.UploadState

import logging.core.Logger

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONObject

class TransactionViewModel : BaseViewModel() {
    /**
     * Stays 0 until init sets it; every query uses it as the transaction id.
     */
    private var transactionId = 0
    /**
     * Created in init; any method that reaches the database before init throws
     * UninitializedPropertyAccessException.
     */
    lateinit var repository: TransactionRepository

    /**
     * The repository must be set before the launch, because the background check reads it straight
     * away. Calling init again replaces the repository and the id and starts another check.
     */
    fun init(context: Context, transactionId: Int) {
        repository = TransactionRepository(context)
        this.transactionId = transactionId
        viewModelScope.launch(Dispatchers.IO) {
            checkTransactionState()
        }
    }

    /**
     * Only starts a nested coroutine in viewModelScope and returns without waiting for it, so the
     * coroutine in init ends before the check does. Does nothing when no to-do transaction or no
     * file matches the id.
     */
    private suspend fun checkTransactionState() {
        viewModelScope.launch(Dispatchers.IO) {
            val transactionAndFileById =
                repository.database.transactionDao().queryToDoTransactionAndFileById(transactionId)
            if (transactionAndFileById == null) {
                return@launch
            }

            val file = transactionAndFileById.file ?: return@launch
            var srcFileLength = file.videoSize
            // A stored size of 0 means unknown, so the size is read from disk and saved, and later
            // runs skip the disk read. File.length() gives 0 for a missing file, which leaves the
            // upload state unchanged below.
            if (file.videoSize == 0L) {
                srcFileLength = File(file.path).length()
                repository.database.transactionFileDao()
                    .updateVideoSizeById(file.id, srcFileLength)
            }

            // Only a file with data moves the transaction on. For example, size 1048576 with state
            // NOT_RECORD becomes NOT_UPLOAD stamped with the current time; any other state is left
            // alone.
            if (srcFileLength > 0L) {
                if (transactionAndFileById.transaction.uploadState == UploadState.NOT_RECORD) {
                    repository.database.transactionDao().updateTransactionUploadStateById(
                        file.transactionId,
                        UploadState.NOT_UPLOAD,
                        System.currentTimeMillis()
                    )
                }
            }
        }
    }

    /**
     * Each array element is expected to be an object with a string "key"; otherwise the lookup
     * throws out of this method. Only the first element with each key is used.
     */
    private fun contrastIdNo(meta: String): Boolean {
        val metaJsonArray = JsonParser.parseString(meta).asJsonArray
        // The raw JSON values are compared, not their string forms
        var businessIdNo: Any = ""
        var appntIdNo: Any = ""
        var insuredIdNo: Any = ""

        val businessIdNoFindItem =
            metaJsonArray.find { it.asJsonObject.get("key").asString == "businessIdNo" }
        if (businessIdNoFindItem != null) {
            val businessIdNoItem = businessIdNoFindItem.asJsonObject
            val businessIdNoValueItem = businessIdNoItem.get("value")
            if (businessIdNoValueItem != null) {
                businessIdNo = businessIdNoValueItem
            }
        }
        Logger.d("业务员证件：${businessIdNo}")

        val appntIdNoFindItem = metaJsonArray.find { it.asJsonObject.get("key").asString == "appntIdNo" }
        if (appntIdNoFindItem != null) {
            val appntIdNoItem = appntIdNoFindItem.asJsonObject
            val appntIdNoValueItem = appntIdNoItem.get("value")
            if (appntIdNoValueItem != null) {
                appntIdNo = appntIdNoValueItem
            }
        }

        // Worked case: businessIdNo "A1" with insuredIdNo "A1" returns true even when appntIdNo is
        // missing. A missing businessIdNo returns false whatever the others hold.
        val insuredIdNoFindItem = metaJsonArray.find { it.asJsonObject.get("key").asString == "insuredIdNo" }
        if (insuredIdNoFindItem != null) {
            val insuredIdNoItem = insuredIdNoFindItem.asJsonObject
            val insuredIdNoValueItem = insuredIdNoItem.get("value")
            if (insuredIdNoValueItem != null) {
                insuredIdNo = insuredIdNoValueItem
            }
        }
        Logger.d("投保人证件：${appntIdNo}")
        // True when a businessIdNo value is present and equals either the appntIdNo value or the
        // insuredIdNo value.
        return businessIdNo != "" && (businessIdNo == appntIdNo || businessIdNo == insuredIdNo)
    }

    /**
     * Reads the first element of the "isRecodeType" value array. For example, ["是","否"] gives
     * true, while [] or a missing key gives false. A value that is not an array throws out of this
     * method.
     */
    private fun convertIsRecordType(meta: String): Boolean {
        val metaJsonArray = JsonParser.parseString(meta).asJsonArray
        var isRecodeType = ""

        val recodeTypeFindItem =
            metaJsonArray.find { it.asJsonObject.get("key").asString == "isRecodeType" }
        if (recodeTypeFindItem != null) {
            val recodeTypeItem = recodeTypeFindItem.asJsonObject
            val recodeTypeValueItem = recodeTypeItem.get("value")
            if (recodeTypeValueItem != null) {
                isRecodeType = recodeTypeValueItem.asJsonArray.firstOrNull()?.asString ?: ""
            }
        }

        return isRecodeType == "是"
    }

    /**
     * False when no to-do transaction matches or its meta is null; otherwise the result of
     * convertIsRecordType, run on the IO dispatcher.
     */
    suspend fun isSupportVideoCall(): Boolean {
        return withContext(Dispatchers.IO) {
            val toDoTransactionAndFile =
                repository.database.transactionDao().queryToDoTransactionAndFileById(transactionId)
            val meta = toDoTransactionAndFile?.transaction?.transactionMeta ?: return@withContext false
            return@withContext convertIsRecordType(meta)
        }
    }

    /**
     * Same lookup as isSupportVideoCall, but the answer comes from contrastIdNo: whether
     * businessIdNo equals appntIdNo or insuredIdNo.
     */
    suspend fun isSelfInsure(): Boolean {
        return withContext(Dispatchers.IO) {
            val toDoTransactionAndFile =
                repository.database.transactionDao().queryToDoTransactionAndFileById(transactionId)
            val meta = toDoTransactionAndFile?.transaction?.transactionMeta ?: return@withContext false
            return@withContext contrastIdNo(meta)
        }
    }

    /**
     * Same lookup as isSupportVideoCall, answered by convertIsSameToAppnt.
     */
    suspend fun isSameToAppnt(): Boolean {
        return withContext(Dispatchers.IO) {
            val toDoTransactionAndFile =
                repository.database.transactionDao().queryToDoTransactionAndFileById(transactionId)
            val meta = toDoTransactionAndFile?.transaction?.transactionMeta ?: return@withContext false
            return@withContext convertIsSameToAppnt(meta)
        }
    }

    /**
     * Same shape as convertIsRecordType for the "sameToAppnt" key: only a first array element
     * equal to "是" gives true.
     */
    private fun convertIsSameToAppnt(meta: String): Boolean {
        val metaJsonArray = JsonParser.parseString(meta).asJsonArray
        var sameToAppnt = ""

        val sameToAppntFindItem =
            metaJsonArray.find { it.asJsonObject.get("key").asString == "sameToAppnt" }
        if (sameToAppntFindItem != null) {
            val sameToAppntItem = sameToAppntFindItem.asJsonObject
            val sameToAppntValueItem = sameToAppntItem.get("value")
            if (sameToAppntValueItem != null) {
                sameToAppnt = sameToAppntValueItem.asJsonArray.firstOrNull()?.asString ?: ""
            }
        }

        return sameToAppnt == "是"
    }

    /**
     * Calls the private overload that takes the meta string; Kotlin picks it by the String
     * argument.
     */
    suspend fun isQuality(): Boolean {
        return withContext(Dispatchers.IO) {
            val toDoTransactionAndFile =
                repository.database.transactionDao().queryToDoTransactionAndFileById(transactionId)
            val meta = toDoTransactionAndFile?.transaction?.transactionMeta ?: return@withContext false
            return@withContext isQuality(meta)
        }
    }

    /**
     * Uses org.json and Gson rather than JsonParser and catches every exception, so malformed meta
     * yields false instead of throwing.
     */
    private fun isQuality(meta: String): Boolean {
        try {
            val jsonArray = JSONArray(meta)
            val arrayCount = jsonArray.length()
            // An empty array skips the loop, because the loop reads index 0 before it checks the
            // bound.
            if (arrayCount > 0) {
                var i = 0
                while (true) {
                    val item = JSONObject(jsonArray.get(i).toString())
                    // The first entry with this key decides the result; later duplicates are never
                    // read.
                    if (item.optString("key") == "qualityRecordFlag") {
                        // A missing "type" throws JSONException, which is caught below as false.
                        // For example, {"key":"qualityRecordFlag","type":"enums","value":["是"]}
                        // returns true, while "type":"text" returns false.
                        if (item.getString("type") == "enums") {
                            val valueItem = item.getJSONArray("value")
                            val type = object : TypeToken<ArrayList<String>?>() {}.type
                            val valueItemConvert =
                                Gson().fromJson<ArrayList<String>>(valueItem.toString(), type)
                            if (valueItemConvert != null && valueItemConvert.size > 0) {
                                return valueItemConvert[0] == "是"
                            }
                            return false
                        }
                        return false
                    }
                    i += 1
                    if (i >= arrayCount) {
                        return false
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Does nothing, and leaves uiInfoModel untouched, when no transaction matches the id or its
     * meta is null. Unlike the query methods, it uses queryTransactionById rather than the to-do
     * query.
     */
    fun obtainTips(
        recordType: String,
        provinceAndCity: String,
        district: String,
        simOperatorName: String,
        roomNumber: String
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            val transaction =
                repository.database.transactionDao().queryTransactionById(transactionId)
            if (transaction == null) {
                return@launch
            }

            val meta = transaction.transactionMeta ?: return@launch
            // Falls back to the stored meta if the updated one cannot be built
            var metaNew = meta
            try {
                val metaJSONArray = JSONArray(meta)
                // Each reset removes at most one existing entry per key, so the four entries
                // appended below replace earlier ones as long as each key appeared at most once.
                resetMetaByKey(metaJSONArray, "recodeType")
                resetMetaByKey(metaJSONArray, "agentAddress")
                resetMetaByKey(metaJSONArray, "agentProvinceAndCity")
                resetMetaByKey(metaJSONArray, "simOperator")
                val metaNewJSONObj = JSONObject()
                metaNewJSONObj.put("key", "recodeType")
                metaNewJSONObj.put("name", "录制类型")
                metaNewJSONObj.put("value", recordType)
                metaNewJSONObj.put("type", "text")
                // Appended at the end, so the rewritten entries follow all untouched ones.
                metaJSONArray.put(metaNewJSONObj)

                val metaNewJSONObjAgentAddress = JSONObject()
                metaNewJSONObjAgentAddress.put("key", "agentAddress")
                metaNewJSONObjAgentAddress.put("name", "业务员地址定位")
                // The address is plain concatenation with no separator: provinceAndCity "AB" and
                // district "C" give "ABC". The same string goes to the repository call.
                metaNewJSONObjAgentAddress.put("value", provinceAndCity + district)
                metaNewJSONObjAgentAddress.put("type", "text")
                metaJSONArray.put(metaNewJSONObjAgentAddress)

                val metaNewJSONObjAgentProvince = JSONObject()
                metaNewJSONObjAgentProvince.put("key", "agentProvinceAndCity")
                metaNewJSONObjAgentProvince.put("name", "业务员地址定位省市")
                metaNewJSONObjAgentProvince.put("value", provinceAndCity)
                metaNewJSONObjAgentProvince.put("type", "text")
                metaJSONArray.put(metaNewJSONObjAgentProvince)

                val metaNewJSONObjSimOperator = JSONObject()
                metaNewJSONObjSimOperator.put("key", "simOperator")
                metaNewJSONObjSimOperator.put("name", "运营商信息")
                metaNewJSONObjSimOperator.put("value", simOperatorName)
                metaNewJSONObjSimOperator.put("type", "text")
                metaJSONArray.put(metaNewJSONObjSimOperator)

                // Set before the database write, so a failed write still sends the rewritten meta
                // to the request below. A failure while building the array keeps the stored meta.
                metaNew = metaJSONArray.toString()
                try {
                    repository.database.transactionDao()
                        .updateTransactionMetaById(transaction.id, metaNew)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Set just before the repository request and always replaced, once the request
            // returns, by a model whose first argument is false.
            uiInfoModel = UIInfoModel(true)
            val tipsResult =
                repository.obtainTips(
                    transactionId,
                    metaNew,
                    recordType,
                    provinceAndCity + district,
                    roomNumber
                )
            uiInfoModel = when (tipsResult) {
                is ResponseResult.Success -> {
                    // A success with empty data is shown as a fixed message rather than as an
                    // action.
                    if (tipsResult.data.isEmpty()) {
                        UIInfoModel(
                            false,
                            message = "未驳回任何话术节点，无法进行补录。请联系管理员进行处理！",
                        )
                    } else {
                        UIInfoModel(
                            false,
                            action = tipsResult.data
                        )
                    }
                }
                is ResponseResult.Error -> {
                    // As an expression, the when must cover every ResponseResult subtype to
                    // compile. Errors pass the repository's message through.
                    UIInfoModel(
                        false,
                        message = tipsResult.message,
                    )
                }
            }
        }
    }

    /**
     * Same lookup as isQuality, answered by the private showAreaFlag overload.
     */
    suspend fun showAreaFlag(): Boolean {
        return withContext(Dispatchers.IO) {
            val toDoTransactionAndFile =
                repository.database.transactionDao().queryToDoTransactionAndFileById(transactionId)
            val meta = toDoTransactionAndFile?.transaction?.transactionMeta ?: return@withContext false
            return@withContext showAreaFlag(meta)
        }
    }

    /**
     * Same logic as the private isQuality, keyed on "showAreaFlag": true only for an "enums" entry
     * whose first value is "是".
     */
    private fun showAreaFlag(meta: String): Boolean {
        try {
            val jsonArray = JSONArray(meta)
            val arrayCount = jsonArray.length()
            if (arrayCount > 0) {
                var i = 0
                while (true) {
                    val item = JSONObject(jsonArray.get(i).toString())
                    if (item.optString("key") == "showAreaFlag") {
                        if (item.getString("type") == "enums") {
                            val valueItem = item.getJSONArray("value")
                            val type = object : TypeToken<ArrayList<String>?>() {}.type
                            val valueItemConvert =
                                Gson().fromJson<ArrayList<String>>(valueItem.toString(), type)
                            if (valueItemConvert != null && valueItemConvert.size > 0) {
                                return valueItemConvert[0] == "是"
                            }
                            return false
                        }
                        return false
                    }
                    i += 1
                    if (i >= arrayCount) {
                        return false
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    // Removes the first entry whose "key" equals the given key
    private fun resetMetaByKey(metaJSONArray: JSONArray, key: String) {
        // The length is read once, before any removal. The method returns as soon as it removes an
        // entry, so the stale count is never used after the array shrinks.
        val arrayCount = metaJSONArray.length()
        if (arrayCount <= 0) {
            return
        }
        var i = 0
        while (true) {
            // Each element is copied into a JSONObject just to read its key. A non-object element
            // throws JSONException, which obtainTips catches, so its meta stays unchanged.
            val meta = JSONObject(metaJSONArray.get(i).toString())
            val metaKey = meta.optString("key")
            if (metaKey == key) {
                // JSONArray.remove shifts every later element down by one index.
                metaJSONArray.remove(i)
                return
            } else {
                i += 1
                if (i >= arrayCount) {
                    return
                }
            }
        }
    }
}
