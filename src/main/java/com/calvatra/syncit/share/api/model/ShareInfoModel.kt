/*
 * Mutable share-content holder; isWithShareTicket is true only when withShareTicket equals exactly
 * "1", so null gives false.
 */
package com.calvatra.syncit.share.api.model

class ShareInfoModel {
    var webpageUrl: String? = null
    var miniprogramType = 0
    var userName: String? = null
    var path: String? = null
    var withShareTicket: String? = null
    var title: String? = null
    var desc: String? = null
    var imageData: String? = null

    val isWithShareTicket: Boolean
        get() = "1" == withShareTicket
}
