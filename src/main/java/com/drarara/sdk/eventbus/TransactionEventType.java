/*
 * Lists the actions on a work order: detail, upload, edit, delete and rejection reason.
 */
package com.drarara.sdk.eventbus;

public enum TransactionEventType {

    DETAIL,

    UPLOAD,

    EDIT,

    DELETE,

    REBUT_REASON
}
