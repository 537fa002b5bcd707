/*
 * Wraps a suspending request so that callers get a ResponseResult instead of an exception. A
 * result returned by the block passes through unchanged. A thrown exception becomes an Error whose
 * code and ErrorType depend on the exception class, checked in the order of the catch clauses.
 */
package com.drarara.common.retrofit

import com.google.gson.JsonParseException
import java.io.IOException
import kotlinx.coroutines.CancellationException
import retrofit2.HttpException

/**
 * Runs a request block and turns whatever it throws into [ResponseResult.Error].
 */
class ResponseHandler {

    suspend fun <T> responseHandler(block: suspend () -> ResponseResult<T>): ResponseResult<T> {
        return try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: HttpException) {
            ResponseResult.Error(e.code(), ErrorType.NETWORK_ERROR, e.message())
        } catch (e: IOException) {
            ResponseResult.Error(HttpCodeType.UNKNOWN_ERROR.code, ErrorType.NETWORK_ERROR, e.message.toString())
        } catch (e: JsonParseException) {
            ResponseResult.Error(HttpCodeType.UNKNOWN_ERROR.code, ErrorType.RESPONSE_ERROR, e.message.toString())
        } catch (e: Exception) {
            ResponseResult.Error(HttpCodeType.UNKNOWN_ERROR.code, ErrorType.UNKNOWN_ERROR, e.message.toString())
        }
    }
}
