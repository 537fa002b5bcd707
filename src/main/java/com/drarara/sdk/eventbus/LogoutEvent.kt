/*
 * Holds only the user token, compared by value as a data class.
 */
package com.drarara.sdk.eventbus

data class LogoutEvent (
    val loginUserToken: String
)
