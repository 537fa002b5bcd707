/*
 * Forwards a successful channel join to the initializer's listener, if set.
 */
package com.calvatra.syncit.rtc.core

internal fun RtmJoinCallback.notifyJoinSuccess() {
    rtmInitializer.listener?.onSuccess()
}
