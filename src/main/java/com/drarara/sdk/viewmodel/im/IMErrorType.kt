package com.drarara.sdk.viewmodel.im

/** Where an IM error happened: setting the SDK up, or logging in. */
enum class IMErrorType {
    INIT,
    LOGIN
}
