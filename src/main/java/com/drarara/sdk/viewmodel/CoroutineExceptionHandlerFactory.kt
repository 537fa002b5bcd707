/*
 * Factory lambda that creates a new PrintingCoroutineExceptionHandler on each call, registered
 * under the standard CoroutineExceptionHandler key.
 */
package com.drarara.sdk.viewmodel

import kotlinx.coroutines.CoroutineExceptionHandler

internal val CoroutineExceptionHandlerFactory: () -> CoroutineExceptionHandler = { PrintingCoroutineExceptionHandler(CoroutineExceptionHandler) }
