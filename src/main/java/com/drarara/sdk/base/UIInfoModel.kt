package com.drarara.sdk.base

/**
 * info and action share the type T.
 */
data class UIInfoModel<T>(
    // show default loading view
    val showLoadingView: Boolean = false,
    // info for show
    val info: T? = null,
    // action
    val action: T? = null,
    // message to show
    val message: String? = null,
    // show loading dialog
    val showLoadingDialog: Boolean = false
)
