/*
 * Status numbers that responses are compared with. ResponseHandler uses -1 when an exception
 * carries no HTTP status.
 */
package com.drarara.common.retrofit

enum class HttpCodeType(val code: Int) {
    SUCCESS(200),
    UNKNOWN_ERROR(-1),
    TOKEN_TIMEOUT(401),
    NOT_FOUND(404),
    MERGE_UPLOAD_ID_NOT_FOUND(410)
}
