/*
 * Either a payload or an Error. Error is typed Nothing, so it fits any ResponseResult<T>.
 */
package com.drarara.common.retrofit

sealed class ResponseResult<out T> {

    data class Success<out T>(val data: T) : ResponseResult<T>()

    data class Error(val code: Int, val errorType: ErrorType, val message: String) :
        ResponseResult<Nothing>()
}
