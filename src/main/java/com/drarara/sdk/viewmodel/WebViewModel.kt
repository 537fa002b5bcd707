package com.drarara.sdk.viewmodel

import android.content.Context

import androidx.lifecycle.viewModelScope

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.drarara.sdk.DraraRaSDK
import com.drarara.sdk.base.BaseViewModel
import com.drarara.sdk.base.UIInfoModel
import com.drarara.sdk.data.database.AppDatabase
import com.drarara.sdk.data.model.Transaction.TodoModel
import com.drarara.sdk.data.type.AuditState
import com.drarara.sdk.data.type.TransactionType
import com.drarara.sdk.upload.type.UploadState

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class WebViewModel : BaseViewModel() {

    /**
     * Set only by init; any coroutine that reaches this field before init has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var database: AppDatabase

    override fun init(context: Context) {
        database = AppDatabase.getInstance(context)
    }

    /**
     * 获取业务单元数据
     */
    fun obtainTransactionMeta(transactionNo: String) { viewModelScope.launch(Dispatchers.IO){
        val userId = DraraRaSDK.getUserId()
        val transactionDao = database.transactionDao()
        // The lookup is scoped to the current user, so the same number under another user is not
        // found; a missing record yields info = null.
        val transaction = transactionDao.queryByTransactionNo(userId, transactionNo)

        // Publishes the stored meta string, which parseTransactionInfo saves as the JSON text of
        // the page's result array.
        uiInfoModel = UIInfoModel(info = transaction?.transactionMeta)
    } }

    /**
     * 解析页面获取的业务单元数据
     */
    fun parseTransactionInfo(data: String, isEdit: Boolean) { viewModelScope.launch(Dispatchers.IO) {
        try {
            if (data.isEmpty()) {
                // Empty input ends the coroutine without updating uiInfoModel.
                return@launch
            }
            val json = JSONObject(data)
            // A code other than "ok" also ends without any message; a missing "code" or "result"
            // throws JSONException, which the catch below reports.
            if (json.getString("code") == "ok") {
                val mData = json.getJSONArray("result")
                var transactionNo: String? = null
                var tipValue: JSONArray? = null
                var secondTipValue: JSONArray? = null
                var applicantValue: String? = null

                if (mData.length() > 0) {
                    // Only four keys are read, and each only when its "type" matches. A later
                    // element with the same key overwrites an earlier one, and any element missing
                    // "key" or "type" aborts the whole parse through JSONException.
                    for (i in 0 until mData.length()) {
                        val dataJson = JSONObject(mData.get(i).toString())
                        if (dataJson.getString("key") == "insuranceNo") {
                            if (dataJson.getString("type") == "text") {
                                transactionNo = dataJson.getString("value")
                            }
                        } else if (dataJson.getString("key") == "appntName") {
                            if (dataJson.getString("type") == "text") {
                                applicantValue = dataJson.getString("value")
                            }
                        } else if (dataJson.getString("key") == "riskName") {
                            if (dataJson.getString("type") == "enums") {
                                tipValue = dataJson.getJSONArray("value")
                            }
                        } else if (dataJson.getString("key") == "subRiskFlag") {
                            if (dataJson.getString("type") == "enums") {
                                secondTipValue = dataJson.getJSONArray("value")
                            }
                        }
                    }
                }

                // subRiskFlag is optional; the other three fields are required.
                if (transactionNo == null || applicantValue == null || tipValue == null) {
                    uiInfoModel = UIInfoModel(message = "数据解析异常，请检查数据格式")
                    return@launch
                }

                /* 提示列表 */
                val tipList = getTransactionTitle(tipValue, secondTipValue)
                // An empty list comes from an empty riskName array, from no entry flagged 主险, or
                // from a failure inside getTransactionTitle. Only tipList[0] becomes the title.
                if (tipList.isEmpty()) {
                    uiInfoModel = UIInfoModel(message = "数据解析异常，请检查数据格式")
                    return@launch
                }

                /* 业务单生成 */
                val todoModel = TodoModel(
                    policyHolderName = applicantValue,
                    auditState = AuditState.INIT,
                    transactionNo = transactionNo,
                    makeTime = System.currentTimeMillis().toString(),
                    transactionTitle = tipList[0],
                    transactionMeta = mData.toString(),
                    uploadState = UploadState.NOT_RECORD,
                )

                /* 存入数据库 */
                saveTransaction(todoModel, isEdit)
            }
        }catch (e: JSONException) {
            // JSONException is caught before Exception so that format errors get their own
            // message.
            e.printStackTrace()
            uiInfoModel = UIInfoModel(message = "数据解析异常，请检查数据格式")
        }catch (e: Exception) {
            e.printStackTrace()
            uiInfoModel = UIInfoModel(message = "数据解析异常，请重试")
        }
    } }

    /**
     * 提交业务单元数据
     */
    fun submitTransactionMeta(isEdit: Boolean, meta: String) { viewModelScope.launch(Dispatchers.IO) {
        var transactionNo: String? = null
        try {
            val mData = JSONArray(meta)

            for (i in 0 until mData.length()) {
                val dataJson = JSONObject(mData.get(i).toString())
                // Only the insuranceNo text field matters here; if several match, the last one
                // wins.
                if (dataJson.getString("key") == "insuranceNo" && dataJson.getString("type") == "text") {
                    transactionNo = dataJson.getString("value")
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            uiInfoModel = UIInfoModel(message = "数据解析异常，请检查数据格式")
            return@launch
        }
        /* 投保单不存在 */
        if (transactionNo == null) {
            // A meta array without a transaction number ends silently.
            return@launch
        }

        val userId = DraraRaSDK.getUserId()
        val transactionDao = database.transactionDao()
        val transaction = transactionDao.queryByTransactionNo(userId, transactionNo)
        // In edit mode, only an uploaded record produces a message; any other state leaves
        // uiInfoModel unchanged.
        if (isEdit) {
            if (transaction?.transactionType == TransactionType.UPLOADED) {
                uiInfoModel = UIInfoModel(message = "该业务单已上传，无法新建或编辑")
            }
        } else {
            // A new entry for a number not yet stored produces no update; an existing record that
            // is neither uploaded nor rebutted is published whole as info.
            if (transaction != null) {
                when (transaction.transactionType) {
                    TransactionType.UPLOADED -> {
                        uiInfoModel = UIInfoModel(message = "该业务单已上传，无法新建或编辑")
                    }
                    TransactionType.REBUT -> {
                        uiInfoModel = UIInfoModel(message = "该业务单已驳回，无法新建")
                    }
                    else -> {
                        uiInfoModel = UIInfoModel(info = transaction)
                    }
                }
            }
        }
    } }

    /**
     * 根据险种和主险标志返回主险名称列表, 用于显示业务单标题
     */
    private fun getTransactionTitle(tipValue: JSONArray, secondTipValue: JSONArray?): Array<String> {
        // Starts empty so that any parse failure returns an empty array instead of throwing.
        var title = arrayOf<String>()
        try {
            val type = object : TypeToken<ArrayList<String>>() {}.type
            val tipList = Gson().fromJson<ArrayList<String>>(tipValue.toString(), type)
            // With flags, only names at positions flagged 主险 are kept. For example, names
            // ["A","B","C"] with flags ["主险","x","主险"] give ["A","C"]. If there are more flags
            // than names, the index access throws and the method returns an empty array.
            title = if (secondTipValue == null) {
                tipList.toTypedArray()
            } else {
                val secondList = Gson().fromJson<ArrayList<String>>(secondTipValue.toString(), type)
                val trueTipList = ArrayList<String>()

                for ((index, value) in secondList.withIndex()) {
                    if (value == "主险") {
                        trueTipList.add(tipList[index])
                    }
                }
                trueTipList.toTypedArray()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return title
    }

    /**
     * 添加或更新业务单
     */
    private fun saveTransaction(todoModel: TodoModel, isEdit: Boolean) { viewModelScope.launch(Dispatchers.IO) {
        val transactionDao = database.transactionDao()
        val userId = DraraRaSDK.getUserId()
        val transaction = transactionDao.queryByTransactionNo(userId, todoModel.transactionNo)

        if (isEdit) {
            // When editing and no record exists, the model is inserted with no uiInfoModel update.
            if (transaction == null) {
                transactionDao.insertTransaction(todoModel.toEntity())
                return@launch
            }
            if (transaction.transactionType == TransactionType.UPLOADED) {
                uiInfoModel = UIInfoModel(message = "该业务单已上传，无法新建或编辑")
                return@launch
            }
            // Copying in the existing id makes the update replace that same row; updateTime is set
            // to now, and the row id is published.
            val entity = todoModel.copy(id = transaction.id, updateTime = System.currentTimeMillis()).toEntity()
            transactionDao.updateTransaction(entity)
            uiInfoModel = UIInfoModel(info = transaction.id)
        } else {
            if (transaction == null) {
                transactionDao.insertTransaction(todoModel.toEntity())
                // The record is read back to learn its stored id; if that read returns null,
                // nothing is published.
                val newTransaction = transactionDao.queryByTransactionNo(userId, todoModel.transactionNo)
                newTransaction?.apply {
                    uiInfoModel = UIInfoModel(info = newTransaction.id)
                }
                return@launch
            }
            if (transaction.transactionType == TransactionType.UPLOADED) {
                uiInfoModel = UIInfoModel(message = "该业务单已上传，无法新建或编辑")
                return@launch
            }
            if (transaction.transactionType == TransactionType.REBUT) {
                uiInfoModel = UIInfoModel(message = "该业务单已驳回，无法新建")
                return@launch
            }
            // An existing, non-uploaded, non-rebutted record is returned as it stands and is not
            // overwritten with the new model.
            uiInfoModel = UIInfoModel(info = transaction)
        }
    } }

    /**
     * 删除业务单
     */
    fun deleteTransaction(transactionId: Int) { viewModelScope.launch(Dispatchers.IO){
        val transactionDao = database.transactionDao()
        // An unknown id ends without any message.
        val transaction = transactionDao.queryTransactionById(transactionId) ?: return@launch

        /* 删除业务单 */
        transactionDao.deleteTransactionById(transaction.id)

        /* 删除缓存文件 */
        database.transactionFileDao().queryTransactionFileByTransactionId(transaction.id)?.apply {
            /* 删除提示语音文件 */
            File(tipsPath).delete()
            /* 删除视频文件 */
            File(path).delete()
            /* 删除视频封面 */
            File(videoThumbnail).delete()
        }

        /* 删除视频文件数据库 */
        database.transactionFileDao().deleteTransactionFilesByTransactionId(transaction.id)

        /* 删除文件提示数据库 */
        database.tipDao().deleteTipAndSecondTipByTransactionId(transaction.id)
    } }
}
