package com.drarara.sdk.upload.type

import com.google.gson.annotations.SerializedName

/** state of the server-side merge of the uploaded blocks, as the cms reports it */
enum class MergeType {
    @SerializedName("waiting")
    WAITING,

    @SerializedName("waitingUploaded")
    WAITING_UPLOADED,

    @SerializedName("running")
    RUNNING,

    @SerializedName("success")
    SUCCESS,

    @SerializedName("failed")
    FAILED
}
