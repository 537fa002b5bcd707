/*
 * Keeps one persistent call number per transaction number in private SharedPreferences and builds
 * or tests prefixed user ids. getCallNumber reads first and generates and saves a number only when
 * none is stored, so later calls for that transaction return the same value.
 */
package com.drarara.media.util

import android.content.Context
import android.content.SharedPreferences
import kotlin.random.Random

class VideoCallUtil {


    companion object {

        private const val DATA_FILE_NAME = "call_numbers"

        private fun saveCallNumber(context: Context, transactionNo: String, callNumber: Int) {
            val editor: SharedPreferences.Editor =
                context.getSharedPreferences(DATA_FILE_NAME, Context.MODE_PRIVATE).edit()
            editor.putInt(transactionNo, callNumber)
            editor.apply()
        }

        private fun queryCallNumberByTransactionNo(context: Context, transactionNo: String): Int =
            context.getSharedPreferences(DATA_FILE_NAME, Context.MODE_PRIVATE)
                .getInt(transactionNo, 0)

        fun getCallNumber(context: Context, transactionNo: String): Int {
            var number = queryCallNumberByTransactionNo(context, transactionNo)
            if (number == 0) {
                // Joins a prefix from 10 to 14 with an eight-digit value, e.g. 12 and 34567890
                // give 1234567890; the largest result, 1499999999, fits in an Int, and no result
                // is ever 0.
                number = ("" + (10..14).random(Random) + (10000000..99999999).random(Random)).toInt()
                saveCallNumber(context, transactionNo, number)
            }
            return number
        }

        fun isInsured(userId: String): Boolean {
            return userId.contains("insured")
        }

        fun getInsuredUserId(userId: Int) = "insured_${userId}"

        fun getPolicyHolderUserId(userId: Int) = "policyholder_${userId}"

        fun getBothUserId(userId: Int) = "both_${userId}"

    }
}
