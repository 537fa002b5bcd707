package com.calvatra.syncit.network

/**
 * code is nullable and mutable, so handlers must allow a missing code.
 */
class ServiceException(var code: Int?, message: String) : Exception(message)
