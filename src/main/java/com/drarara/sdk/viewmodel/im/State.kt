package com.drarara.sdk.viewmodel.im

/** The outcome a remote signer reports in a sign result message. */
enum class State {
    SUCCESS,
    FAIL
}
