/*
 * Fetches tips and transaction lists from the server through the data source and mirrors them into
 * the local database, with both suspend methods running on the IO dispatcher. Each method calls
 * the network first and returns any non-success result unchanged without touching the database; on
 * success it rewrites local rows and returns the same result object. The database and data source
 * are created lazily from the context on first access. For tips, each second-level tip is linked
 * to the parent row id at the same index in the re-queried first-level list.
 */
package com.drarara.sdk.data.repository

import android.content.Context
import com.drarara.common.retrofit.ResponseResult
import com.drarara.sdk.DraraRaSDK
import com.drarara.sdk.api.transaction.TransactionData
import com.drarara.sdk.data.converter.toEntity
import com.drarara.sdk.data.database.AppDatabase
import com.drarara.sdk.data.database.entity.TransactionEntity
import com.drarara.sdk.data.datasource.TransactionDataSource
import com.drarara.sdk.data.model.TipModel
import com.drarara.sdk.data.model.TransactionCategoryListModel
import com.drarara.sdk.data.type.TransactionType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TransactionRepository(private val context: Context) {

    internal val database: AppDatabase by lazy {
        AppDatabase.getInstance(context)
    }

    internal val dataSource: TransactionDataSource by lazy {
        TransactionDataSource(context)
    }

    suspend fun obtainTips(
        dbTransactionId: Int,
        data: String,
        recordType: String,
        location: String,
        roomNumber: String,
    ): ResponseResult<ArrayList<TipModel>> = withContext(Dispatchers.IO) {
        //先从网络获取数据
        val obtainRes = dataSource.obtainTips(TransactionData(data, recordType, location, roomNumber))
        // On failure, the existing local tips for this transaction stay as they were.
        if (obtainRes !is ResponseResult.Success) {
            return@withContext obtainRes
        }

        //存入本地数据库
        val tipsDao = database.tipDao()

        //删除上述交易对应的全部原有提示信息
        val removeTips = tipsDao.queryTipAndSecondTips(dbTransactionId)
        // Old first- and second-level tips are deleted before inserting, so repeated calls replace
        // the tips rather than accumulating copies.
        tipsDao.deleteTips(removeTips.map {
            it.tip
        })
        tipsDao.deleteSecondTips(removeTips.flatMap {
            it.secondTips
        })

        //再将新提示信息插入
        tipsDao.insertTips(obtainRes.data.mapIndexed { i, tip ->
            tip.toEntity(dbTransactionId, i)
        })

        //使用外键查询返回的各个一级提示在数据库的id
        val topParentTips = tipsDao.queryTips(dbTransactionId)

        //将所有的二级提示存入数据库
        tipsDao.insertSecondTips(obtainRes.data.flatMapIndexed { i, tipModel ->
            tipModel.tipsList.mapIndexed { i2, secondTipModel ->
                secondTipModel.toEntity(topParentTips[i].id,i2)
            }
        })
        // The server result is returned as is; the freshly stored rows are not read back.
        obtainRes
    }

    /**
     * 从服务器获取交易列表，并同步到本地数据库
     */
    suspend fun obtainTransactionList():ResponseResult<TransactionCategoryListModel> = withContext(Dispatchers.IO) {
        val result = dataSource.obtainTransactionList()
        if (result !is ResponseResult.Success) {
            return@withContext result
        }
        val serverData = result.data

        val dao = database.transactionDao()

        //将所有存在部分更新
        //更新所有的驳回交易
        serverData.rebutList.let { rebutList ->
            val newPartList = arrayListOf<TransactionEntity>()
            rebutList.forEach { model ->

                val idList = dao.queryRebutTransactionByNo(DraraRaSDK.getUserId(), model.transactionNo).filter {
                    // A local row matches only when the server makeTime equals its createTime as a
                    // string, so the same transaction number with a different time counts as a
                    // separate record.
                    model.makeTime == it.createTime.toString()
                }

                if (idList.isEmpty()) {
                    newPartList.add(model.toEntity())
                } else {
                    // Extra matches are deleted and the first is kept; for example, three matches
                    // make subList(1, 3) remove two, and the first row's id is copied into the
                    // model so the written entity carries that id.
                    if (idList.size > 1) {
                        dao.deleteTransaction(idList.subList(1, idList.size))
                    }
                    newPartList.add(model.copy(id = idList.first().id).toEntity())
                }
            }

            serverData.uploadedList.forEach { model ->
                val idList = dao.queryUploadedTransactionByNo(DraraRaSDK.getUserId(), model.transactionNo).filter {
                    model.makeTime == it.createTime.toString()
                }

                if (idList.isEmpty()) {
                    newPartList.add(model.toEntity(TransactionType.UPLOADED))
                } else {
                    if (idList.size > 1) {
                        dao.deleteTransaction(idList.subList(1, idList.size))
                    }
                    newPartList.add(model.copy(id = idList.first().id).toEntity(TransactionType.UPLOADED))
                }
            }

            // Finished transactions are looked up with the uploaded query and stored with the
            // UPLOADED type, exactly like the uploaded list.
            serverData.finishedList.forEach { model ->
                val idList = dao.queryUploadedTransactionByNo(DraraRaSDK.getUserId(), model.transactionNo).filter {
                    model.makeTime == it.createTime.toString()
                }

                if (idList.isEmpty()) {
                    newPartList.add(model.toEntity(TransactionType.UPLOADED))
                } else {
                    if (idList.size > 1) {
                        dao.deleteTransaction(idList.subList(1, idList.size))
                    }
                    newPartList.add(model.copy(id = idList.first().id).toEntity(TransactionType.UPLOADED))
                }
            }

            // To-do items are matched by transaction number only, with no time check, and existing
            // local ones are neither updated nor replaced.
            serverData.todoList.forEach { model ->
                //本地已存在的待办交易不再插入
                val first = dao.queryToDoTransactionByNo(DraraRaSDK.getUserId(), model.transactionNo)
                if (first == null) {
                    newPartList.add(model.toEntity())
                }
            }

            //全部存入数据库
            dao.insertTransactions(newPartList)
        }

        //删除数据库中的冗余交易
        dao.queryRebutList(DraraRaSDK.getUserId()).let { dbList ->
            val removeList = arrayListOf<TransactionEntity>()
            // Any local rebut row with no server rebut entry of the same number and time is
            // removed; an empty server list removes every row this query returns.
            dbList.forEach { model ->
                if (serverData.rebutList.none { it.transactionNo == model.transactionNo && it.makeTime == model.createTime.toString()}) {
                    removeList.add(model)
                }
            }
            // An uploaded row survives if it matches an entry in either the uploaded or the
            // finished list, since both are stored as UPLOADED above.
            dao.queryUploadedList(DraraRaSDK.getUserId()).forEach { model ->
                val uploaded = serverData.uploadedList.firstOrNull { it.transactionNo == model.transactionNo && it.makeTime == model.createTime.toString() }
                val finished = serverData.finishedList.firstOrNull { it.transactionNo == model.transactionNo && it.makeTime == model.createTime.toString() }
                if (uploaded == null && finished == null) {
                    removeList.add(model)
                }
            }
            // Deletion runs after the inserts, so rows just written from the server lists always
            // have a server match and are kept.
            dao.deleteTransaction(removeList)
        }

        result
    }
}
