package com.drarara.sdk.data.model

import com.drarara.sdk.data.type.RoleType
import com.drarara.sdk.viewmodel.im.IMModel

/**
 * 发送位置DTO；DTO-IMModel.Location --> VO-LocationModel
 */

data class LocationModel(
    /**身份*/
    val roleType: RoleType,
    /**数据*/
    val location: IMModel.Location,
)
