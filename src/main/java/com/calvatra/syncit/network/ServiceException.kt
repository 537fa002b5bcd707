/*
 * Carries an optional numeric error code alongside the exception message.
 */
package com.calvatra.syncit.network

class ServiceException(exceptionCode: Int?, exceptionMessage: String) : Exception(exceptionMessage) {
    var code: Int? = exceptionCode
}
