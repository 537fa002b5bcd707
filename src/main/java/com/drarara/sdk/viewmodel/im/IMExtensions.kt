/*
 * Helpers that read a template's execute role and send IM messages through TencentIMManager.
 * executeRole picks the role from whichever Template subtype is given, and isRemoteRole compares
 * it against the salesperson role. sendSignContent accepts only signing-type templates and
 * silently sends nothing for any other kind.
 */
package com.drarara.sdk.viewmodel.im

import com.drarara.sdk.DraraRaSDK
import com.drarara.sdk.data.model.Template

/**
 * Template kinds not listed here yield an empty string, which isRemoteRole then counts as remote.
 */
val Template.executeRole: String
    get() = when (this) {
        is Template.Voice -> executeRole
        is Template.Signature -> executeRole
        is Template.SignatureVoice -> executeRole
        is Template.PDFVoice -> executeRole
        is Template.PDFSignature -> executeRole
        is Template.Copy -> executeRole
        is Template.IDCard -> executeRole
        is Template.FaceId -> executeRole
        is Template.SignatureCA -> executeRole
        is Template.CopyCA -> executeRole
        else -> ""
    }

/**
 * 获取定位信息
 */
fun TencentIMManager.getLocation(userId: String) {
    sendMessage(userId, IMModel.GetLocation("getLocation"))
}

fun TencentIMManager.sendSignContent(
    userId: String,
    groupInfo: String,
    template: Template,
    fileCode: String,
    orderNo: String,
    sign: String?,
    relationFlag: String,
    idCard: String,
    isSame: String,
    isUnder18YearsOld: String,
    relationToAppnt: String
) {
    // Only these signing-type templates carry an executeName; for any other template the function
    // returns without sending a message.
    val executeName = when (template) {
        is Template.Signature -> template.executeName
        is Template.SignatureVoice -> template.executeName
        is Template.PDFSignature -> template.executeName
        is Template.SignatureCA -> template.executeName
        is Template.CopyCA -> template.executeName
        else -> return
    }
    // The agent organisation id is read from the SDK's current user at send time rather than
    // passed in by the caller.
    sendMessage(
        userId, IMModel.SignContent(
            executeName, groupInfo, fileCode, orderNo,
            sign, relationFlag, idCard, isSame, isUnder18YearsOld, relationToAppnt,
            agentOrganId = DraraRaSDK.user.orgId
        )
    )
}

//执行角色是否不是业务员
fun Template.isRemoteRole(): Boolean {
    // Exact string match, so an empty role or a differently spelled role both return true.
    return executeRole != "业务员"
}
