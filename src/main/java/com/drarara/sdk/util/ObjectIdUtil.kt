/*
 * Persists a transactionNo to objectId mapping in the private SharedPreferences file "object_ids".
 * Save and query share that file name, so a value saved under a transactionNo is read back under
 * the same key.
 */
package com.drarara.sdk.util

import android.content.Context

class ObjectIdUtil {
    companion object {
        private const val DATA_FILE_NAME = "object_ids"

        fun saveObjectId(context: Context, transactionNo: String, objectId: String) {
            val sharedPreferences = context.getSharedPreferences(DATA_FILE_NAME, Context.MODE_PRIVATE)
            val editor = sharedPreferences.edit()
            // Saving again under the same transactionNo overwrites the earlier objectId.
            editor.putString(transactionNo, objectId)
            // apply() writes to disk asynchronously, but the in-memory preferences update at once,
            // so a query right after this call in the same process sees the new value.
            editor.apply()
        }

        fun queryObjectIdByTransactionNo(context: Context, transactionNo: String): String? {
            val sharedPreferences= context.getSharedPreferences(DATA_FILE_NAME, Context.MODE_PRIVATE);
            // A transactionNo with no saved entry yields the default passed here rather than null.
            return sharedPreferences.getString(transactionNo, "");
        }
    }

}
