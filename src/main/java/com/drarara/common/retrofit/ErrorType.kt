package com.drarara.common.retrofit

enum class ErrorType {
    /** the server answered with a failure code or an unusable body */
    RESPONSE_ERROR,

    /** no answer: connection, timeout or HTTP failure */
    NETWORK_ERROR,

    /** anything else thrown while handling the call */
    UNKNOWN_ERROR
}
