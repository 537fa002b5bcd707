/*
 * Models a two-level service reply: outer code 0 marks success, and the nested result string "0"
 * marks success of the content.
 */
package com.calvatra.syncit.network.model

class ServiceResponse<T> {
    /**
     * Defaults to 1, so a reply that never sets the code reads as failure.
     */
    var code: Int = 1
    var message: String = "未知错误"
    var content: ResultContent<T>? = null

    val isSuccess: Boolean get() = code == 0

    class ResultContent<T> {
        var result: String = "1"
        var resultMessage: String = "未知错误"
        var content: T? = null

        val isSuccess: Boolean get() = "0" == result
    }
}
