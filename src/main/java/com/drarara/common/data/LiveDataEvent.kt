package com.drarara.common.data

/**
 * One-shot wrapper for a LiveData value: the first observer that asks takes the content, later ones
 * get null, while peekContent always reads it.
 */
open class LiveDataEvent<out T>(private val content: T) {

    var hasBeenHandled = false
        private set

    fun getContentIfNotHandled(): T? {
        return if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }
    }

    fun peekContent(): T = content
}
