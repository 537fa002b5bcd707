/*
 * Holds optional upload event callbacks. Each setter stores its lambda in the matching nullable
 * property, so a later call replaces an earlier one and unset events stay null.
 */
package com.drarara.sdk.upload

import com.drarara.sdk.upload.model.FileInfo
import com.drarara.sdk.upload.type.MergeType

class ListenerBuilder {
    //合并回调
    var onMergeAction: ((FileInfo, MergeType) -> Unit)? = null
    var onProgressAction: ((FileInfo, Float) -> Unit)? = null
    var onErrorAction: ((FileInfo, Float, String?) -> Unit)? = null
    /**
     * Carries the FileInfo together with the new CMS token so the handler can tie the token to
     * that file.
     */
    var updateCmsTokenAction: ((FileInfo, cmsToken: String) -> Unit)? = null
    var updateUploadIdAction: ((FileInfo, uploadId: String) -> Unit)? = null

    fun onMerge(action: (FileInfo, MergeType) -> Unit) {
        onMergeAction = action
    }

    fun onProgress(action: (FileInfo, Float) -> Unit) {
        onProgressAction = action
    }

    fun onError(action: (FileInfo, Float, String?) -> Unit) {
        onErrorAction = action
    }

    fun updateCmsToken(action: (FileInfo, cmsToken: String) -> Unit) {
        updateCmsTokenAction = action
    }

    fun updateUploadId(action: (FileInfo, uploadId: String) -> Unit) {
        updateUploadIdAction = action
    }

}
